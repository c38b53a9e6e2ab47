/*
 * Holds the views of the fragment_simulator_graphic_v2 layout and fills five of its TextViews from
 * a Translate object. The constructor pulls all 34 views out of the inflated tree with mapBindings
 * and marks everything dirty. setTranslate and invalidateAll set a bit in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits and copies the market-weekend,
 * current-price, difference-by-day, open-down and open-up strings into mboundView1, mboundView2,
 * mboundView3, textDealDown and textDealUp. Callers enter through the static inflate and bind
 * methods, and bind refuses any view whose tag does not name this layout.
 */
package renvirio.money.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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

public class FragmentSimulatorGraphicV2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for views with no expression, covering slots 6 to 33. Slots 0 to 5 are
     * absent because they are the bound views whose tags the constructor clears. For example,
     * R.id.textCurrency goes to slot 13 and is read back as bindings[13].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.linFavorites, 6);
        sViewsWithIds.put(R.id.recyclerViewFavorites, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
        sViewsWithIds.put(R.id.linTimerWeekend, 9);
        sViewsWithIds.put(R.id.textTimerWeekend, 10);
        sViewsWithIds.put(R.id.sciChartSurface, 11);
        sViewsWithIds.put(R.id.linCurrency, 12);
        sViewsWithIds.put(R.id.textCurrency, 13);
        sViewsWithIds.put(R.id.linTypeChart, 14);
        sViewsWithIds.put(R.id.imageTypeChart, 15);
        sViewsWithIds.put(R.id.linTimeChart, 16);
        sViewsWithIds.put(R.id.textTimeChart, 17);
        sViewsWithIds.put(R.id.linOpenDeal, 18);
        sViewsWithIds.put(R.id.linCurrentInfoAboutPrice, 19);
        sViewsWithIds.put(R.id.textCurrencyBig, 20);
        sViewsWithIds.put(R.id.textCurrencySmall, 21);
        sViewsWithIds.put(R.id.textCurrentPrice, 22);
        sViewsWithIds.put(R.id.progressBarCurrentPrice, 23);
        sViewsWithIds.put(R.id.textPercentOfDay, 24);
        sViewsWithIds.put(R.id.progressBarPercentOfDay, 25);
        sViewsWithIds.put(R.id.progressBarLow, 26);
        sViewsWithIds.put(R.id.textLowPrice, 27);
        sViewsWithIds.put(R.id.progressBarHigh, 28);
        sViewsWithIds.put(R.id.textHighPrice, 29);
        sViewsWithIds.put(R.id.relativeDealOnDown, 30);
        sViewsWithIds.put(R.id.imageDealDown, 31);
        sViewsWithIds.put(R.id.relativeDealOnUp, 32);
        sViewsWithIds.put(R.id.imageDealUp, 33);
    }

    @NonNull
    public final ImageView imageDealDown;
    @NonNull
    public final ImageView imageDealUp;
    @NonNull
    public final ImageView imageTypeChart;
    @NonNull
    public final LinearLayout linCurrency;
    @NonNull
    public final LinearLayout linCurrentInfoAboutPrice;
    @NonNull
    public final LinearLayout linFavorites;
    @NonNull
    public final LinearLayout linOpenDeal;
    @NonNull
    public final LinearLayout linTimeChart;
    @NonNull
    public final LinearLayout linTimerWeekend;
    @NonNull
    public final LinearLayout linTypeChart;
    /**
     * Root LinearLayout in slot 0, held only so that its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slots 1 to 3 are private TextViews written only by executeBindings, holding the
     * market-weekend, current-price and difference-by-day text in that order.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar progressBarCurrentPrice;
    @NonNull
    public final ProgressBar progressBarHigh;
    @NonNull
    public final ProgressBar progressBarLow;
    @NonNull
    public final ProgressBar progressBarPercentOfDay;
    @NonNull
    public final RecyclerView recyclerViewFavorites;
    @NonNull
    public final RelativeLayout relativeDealOnDown;
    @NonNull
    public final RelativeLayout relativeDealOnUp;
    @NonNull
    public final SciChartSurface sciChartSurface;
    @NonNull
    public final TextView textCurrency;
    @NonNull
    public final TextView textCurrencyBig;
    @NonNull
    public final TextView textCurrencySmall;
    @NonNull
    public final TextView textCurrentPrice;
    /**
     * Public but bound, as is textDealUp. Each rebind overwrites them with simulator_open_down_new
     * and simulator_open_up_new, so text set on them directly is replaced on the next refresh.
     */
    @NonNull
    public final TextView textDealDown;
    @NonNull
    public final TextView textDealUp;
    @NonNull
    public final TextView textHighPrice;
    @NonNull
    public final TextView textLowPrice;
    @NonNull
    public final TextView textPercentOfDay;
    @NonNull
    public final TextView textTimeChart;
    @NonNull
    public final TextView textTimerWeekend;
    /**
     * Pending-work bits: 0x1 for a changed translate and 0x2 for full invalidation. The initial -1
     * sets every bit and is replaced by 0x2 when the constructor calls invalidateAll. The methods
     * below read and write it under synchronized(this).
     */
    private long mDirtyFlags = -1;
    /**
     * Current Translate, possibly null, which executeBindings reads once per pass.
     */
    @Nullable
    private Translate mTranslate;

    public FragmentSimulatorGraphicV2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Gathers 34 views (slots 0 to 33). Every index cast below must agree with sViewsWithIds
        // and the layout's tags, or a field holds the wrong view or the cast throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        this.imageDealDown = (ImageView) bindings[31];
        this.imageDealUp = (ImageView) bindings[33];
        this.imageTypeChart = (ImageView) bindings[15];
        this.linCurrency = (LinearLayout) bindings[12];
        this.linCurrentInfoAboutPrice = (LinearLayout) bindings[19];
        this.linFavorites = (LinearLayout) bindings[6];
        this.linOpenDeal = (LinearLayout) bindings[18];
        this.linTimeChart = (LinearLayout) bindings[16];
        this.linTimerWeekend = (LinearLayout) bindings[9];
        this.linTypeChart = (LinearLayout) bindings[14];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared only for the six bound views in slots 0 to 5: the root, the three
        // private TextViews, textDealDown and textDealUp.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBarCurrentPrice = (ProgressBar) bindings[23];
        this.progressBarHigh = (ProgressBar) bindings[28];
        this.progressBarLow = (ProgressBar) bindings[26];
        this.progressBarPercentOfDay = (ProgressBar) bindings[25];
        this.recyclerViewFavorites = (RecyclerView) bindings[7];
        this.relativeDealOnDown = (RelativeLayout) bindings[30];
        this.relativeDealOnUp = (RelativeLayout) bindings[32];
        this.sciChartSurface = (SciChartSurface) bindings[11];
        this.textCurrency = (TextView) bindings[13];
        this.textCurrencyBig = (TextView) bindings[20];
        this.textCurrencySmall = (TextView) bindings[21];
        this.textCurrentPrice = (TextView) bindings[22];
        this.textDealDown = (TextView) bindings[4];
        this.textDealDown.setTag(null);
        this.textDealUp = (TextView) bindings[5];
        this.textDealUp.setTag(null);
        this.textHighPrice = (TextView) bindings[29];
        this.textLowPrice = (TextView) bindings[27];
        this.textPercentOfDay = (TextView) bindings[24];
        this.textTimeChart = (TextView) bindings[17];
        this.textTimerWeekend = (TextView) bindings[10];
        // Attaches this binding to the root view, which DataBindingUtil uses to find an existing
        // binding for it.
        setRootTag(root);
        // Makes the first pass fill all five TextViews even when no Translate is set yet, in which
        // case each gets null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Since both bits pass the same 0x3 mask in executeBindings,
            // dropping a pending 0x1 loses nothing.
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
        // Only id 1 (translate) is accepted. Other ids return false without changing anything, and
        // a non-Translate object for id 1 throws ClassCastException.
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
        // The field is written before the flag, so the scheduled pass reads the new object. Null
        // is allowed and gives null text in all five bound views.
        this.mTranslate = Translate;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding that variable 1 changed, then schedules the
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because the constructor registers zero observed fields. Edits made inside
        // an existing Translate stay invisible until setTranslate or invalidateAll is called
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the lock. A setTranslate arriving
        // while the views are being written sets a fresh bit and schedules another pass instead of
        // being swallowed by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateSimulatorDifferenceByDay = null;
        java.lang.String translateSimulatorOpenDownNew = null;
        java.lang.String translateSimulatorMarketWeekend = null;
        java.lang.String translateSimulatorOpenUpNew = null;
        java.lang.String translateSimulatorCurrentPriceNew = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        // For example, dirtyFlags 0x1 after setTranslate gives 0x1 & 0x3 = 1, and 0x2 after
        // invalidateAll gives 2. Both are non-zero, so the five strings are read either way, while
        // 0 skips the pass.
        if ((dirtyFlags & 0x3L) != 0) {





                // A null translate leaves all five strings null, and the views below then get null
                // text.
                if (translate != null) {
                    // read translate.simulator_open_down_new
                    translateSimulatorOpenDownNew = translate.getSimulator_open_down_new();
                    // read translate.simulator_difference_by_day
                    translateSimulatorDifferenceByDay = translate.getSimulator_difference_by_day();
                    // read translate.simulator_market_weekend
                    translateSimulatorMarketWeekend = translate.getSimulator_market_weekend();
                    // read translate.simulator_open_up_new
                    translateSimulatorOpenUpNew = translate.getSimulator_open_up_new();
                    // read translate.simulator_current_price_new
                    translateSimulatorCurrentPriceNew = translate.getSimulator_current_price_new();
                }
        }
        // Uses the same mask as the read above, so the five views are written exactly when their
        // strings were read.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translateSimulatorMarketWeekend);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateSimulatorCurrentPriceNew);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, translateSimulatorDifferenceByDay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDealDown, translateSimulatorOpenDownNew);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDealUp, translateSimulatorOpenUpNew);
        }
    }

    @NonNull
    public static FragmentSimulatorGraphicV2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorGraphicV2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false the root only supplies layout params; with true the inflated
        // view is added to it.
        return DataBindingUtil.<FragmentSimulatorGraphicV2Binding>inflate(inflater, R.layout.fragment_simulator_graphic_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSimulatorGraphicV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorGraphicV2Binding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then routed through bind so that the layout's tag check
        // applies.
        return bind(inflater.inflate(R.layout.fragment_simulator_graphic_v2, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSimulatorGraphicV2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorGraphicV2Binding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. A view from another layout, or one with a null
        // tag, makes bind throw before any construction.
        if (!"layout/fragment_simulator_graphic_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSimulatorGraphicV2Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
