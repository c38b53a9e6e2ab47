/*
 * Holds the views of the fragment_simulator_close_deal_v2 layout and fills two of its TextViews
 * from a Translate object. The constructor pulls every view out of the inflated tree with
 * mapBindings and marks all bindings dirty. setTranslate and invalidateAll set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, copying
 * simulator_market_weekend into mboundView1 and simulator_close_deal into textMainStatusDeal.
 * Callers enter through the static inflate and bind methods, and bind rejects any root view whose
 * tag does not name this layout.
 */
package renvirio.money.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scichart.charting.visuals.SciChartSurface;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

public class FragmentSimulatorCloseDealV2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 3 to 19 of the bindings array, for views with no expression. Slots
     * 0 to 2 are absent here because they are the bound views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.linTimerWeekend, 3);
        sViewsWithIds.put(R.id.textTimerWeekend, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.sciChartSurface, 6);
        sViewsWithIds.put(R.id.linTypeChart, 7);
        sViewsWithIds.put(R.id.imageTypeChart, 8);
        sViewsWithIds.put(R.id.linTimeChart, 9);
        sViewsWithIds.put(R.id.textTimeChart, 10);
        sViewsWithIds.put(R.id.linCloseDeal, 11);
        sViewsWithIds.put(R.id.imageArrow, 12);
        sViewsWithIds.put(R.id.textCurrencyBig, 13);
        sViewsWithIds.put(R.id.textCurrencySmall, 14);
        sViewsWithIds.put(R.id.textCurrentPrice, 15);
        sViewsWithIds.put(R.id.textOpenPrice, 16);
        sViewsWithIds.put(R.id.textProfitOfDeal, 17);
        sViewsWithIds.put(R.id.textSummaMultiplier, 18);
        sViewsWithIds.put(R.id.relativeCloseDeal, 19);
    }

    @NonNull
    public final ImageView imageArrow;
    @NonNull
    public final ImageView imageTypeChart;
    @NonNull
    public final LinearLayout linCloseDeal;
    @NonNull
    public final LinearLayout linTimeChart;
    @NonNull
    public final LinearLayout linTimerWeekend;
    @NonNull
    public final LinearLayout linTypeChart;
    /**
     * Root view in slot 0, held only so that its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Private TextView in slot 1, written only by executeBindings with the
     * simulator_market_weekend string.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout relativeCloseDeal;
    @NonNull
    public final SciChartSurface sciChartSurface;
    @NonNull
    public final TextView textCurrencyBig;
    @NonNull
    public final TextView textCurrencySmall;
    @NonNull
    public final TextView textCurrentPrice;
    /**
     * Public but also bound. Each rebind overwrites its text with simulator_close_deal, so any
     * text set on it directly is replaced on the next refresh.
     */
    @NonNull
    public final TextView textMainStatusDeal;
    @NonNull
    public final TextView textOpenPrice;
    @NonNull
    public final TextView textProfitOfDeal;
    @NonNull
    public final TextView textSummaMultiplier;
    @NonNull
    public final TextView textTimeChart;
    @NonNull
    public final TextView textTimerWeekend;
    /**
     * Pending-work bits: 0x1 means translate changed and 0x2 means full invalidation. The initial
     * -1 sets every bit, but the constructor's invalidateAll replaces it with 0x2. The methods
     * below read and write it under synchronized(this).
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Translate mTranslate;

    public FragmentSimulatorCloseDealV2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects 20 views (slots 0 to 19). Every index cast below must agree with sViewsWithIds
        // and the layout's tags, or a field gets the wrong view or the cast throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.imageArrow = (ImageView) bindings[12];
        this.imageTypeChart = (ImageView) bindings[8];
        this.linCloseDeal = (LinearLayout) bindings[11];
        this.linTimeChart = (LinearLayout) bindings[9];
        this.linTimerWeekend = (LinearLayout) bindings[3];
        this.linTypeChart = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the three bound views in slots 0, 1 and 2 have their tags cleared; views mapped by
        // id keep theirs.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.relativeCloseDeal = (RelativeLayout) bindings[19];
        this.sciChartSurface = (SciChartSurface) bindings[6];
        this.textCurrencyBig = (TextView) bindings[13];
        this.textCurrencySmall = (TextView) bindings[14];
        this.textCurrentPrice = (TextView) bindings[15];
        this.textMainStatusDeal = (TextView) bindings[2];
        this.textMainStatusDeal.setTag(null);
        this.textOpenPrice = (TextView) bindings[16];
        this.textProfitOfDeal = (TextView) bindings[17];
        this.textSummaMultiplier = (TextView) bindings[18];
        this.textTimeChart = (TextView) bindings[10];
        this.textTimerWeekend = (TextView) bindings[4];
        // Attaches this binding to the root view, which DataBindingUtil uses to find an existing
        // binding for it.
        setRootTag(root);
        // Makes the first pass fill both TextViews before any Translate is set, in which case both
        // get null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Both bits pass the same 0x3 mask, so dropping a pending 0x1
            // loses nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // setTranslate or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 1 (translate) is accepted. Other ids return false with no change, and a
        // non-Translate object for id 1 throws ClassCastException.
        boolean variableSet = true;
        // variable id 1: translate
        if (1 == variableId) {
            setTranslate((Translate) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTranslate(@Nullable Translate Translate) {
        // Stored before the flag is set, so the scheduled pass reads the new object. Null is
        // allowed and gives null text in both bound views.
        this.mTranslate = Translate;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observed fields are registered. Edits inside an existing
        // Translate are not picked up until setTranslate or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets the flags under the lock. A setTranslate that arrives while the views
        // are being written therefore sets a new bit and schedules another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateSimulatorMarketWeekend = null;
        java.lang.String javaLangStringTranslateSimulatorCloseDeal = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        // For example, after setTranslate dirtyFlags is 0x1 and 0x1 & 0x3 = 1, and after
        // invalidateAll it is 0x2, giving 2. Either way the strings are read, while 0 skips the
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {





                // With a null translate both strings stay null.
                if (translate != null) {
                    // read translate.simulator_market_weekend
                    translateSimulatorMarketWeekend = translate.getSimulator_market_weekend();
                    // read translate.simulator_close_deal
                    javaLangStringTranslateSimulatorCloseDeal = translate.getSimulator_close_deal();
                }
        }
        // Uses the same mask as the read above, so views are written exactly when the strings were
        // read.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translateSimulatorMarketWeekend);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMainStatusDeal, javaLangStringTranslateSimulatorCloseDeal);
        }
    }

    @NonNull
    public static FragmentSimulatorCloseDealV2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorCloseDealV2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false the root only supplies layout params; with true the inflated
        // view is added to it.
        return DataBindingUtil.<FragmentSimulatorCloseDealV2Binding>inflate(inflater, R.layout.fragment_simulator_close_deal_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSimulatorCloseDealV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorCloseDealV2Binding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so that the tag check applies to the new
        // root.
        return bind(inflater.inflate(R.layout.fragment_simulator_close_deal_v2, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSimulatorCloseDealV2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorCloseDealV2Binding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. Any other view, including one with a null tag,
        // makes bind throw before construction.
        if (!"layout/fragment_simulator_close_deal_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSimulatorCloseDealV2Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
