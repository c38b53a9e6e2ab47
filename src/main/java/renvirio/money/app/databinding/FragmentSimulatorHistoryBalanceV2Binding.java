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
import android.widget.LinearLayout;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

/**
 * Binds fragment_simulator_history_balance_v2 to one Translate variable. The four column headers
 * of the history list and the empty-state text take their text from it; the list and its container
 * are views looked up by id.
 */
public class FragmentSimulatorHistoryBalanceV2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 to 5 (root, mboundView1 to 4, textEmptyView) carry binding expressions and are
        // found by tag, so only the two views found by id are listed here.
        sViewsWithIds.put(R.id.linFillView, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }

    @NonNull
    public final LinearLayout linFillView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView textEmptyView;
    /**
     * Bit 0x1 means translate changed and 0x2 means a full rebind; either one makes
     * executeBindings rewrite all five texts.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Translate mTranslate;

    public FragmentSimulatorHistoryBalanceV2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 is the slot count, one past the highest index 7 above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.linFillView = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags only served to find these views; the root gets this binding as its tag
        // through setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView = (RecyclerView) bindings[7];
        this.textEmptyView = (TextView) bindings[5];
        this.textEmptyView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateSimulatorDateAndTime = null;
        java.lang.String translateSimulatorWalletOperations = null;
        java.lang.String translateSimulatorSumma = null;
        java.lang.String translateSimulatorTotalBalance = null;
        java.lang.String translateSimulatorNoData = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null translate all five texts are cleared.
                if (translate != null) {
                    // read translate.simulator_date_and_time
                    translateSimulatorDateAndTime = translate.getSimulator_date_and_time();
                    // read translate.simulator_wallet_operations
                    translateSimulatorWalletOperations = translate.getSimulator_wallet_operations();
                    // read translate.simulator_summa
                    translateSimulatorSumma = translate.getSimulator_summa();
                    // read translate.simulator_total_balance
                    translateSimulatorTotalBalance = translate.getSimulator_total_balance();
                    // read translate.simulator_no_data
                    translateSimulatorNoData = translate.getSimulator_no_data();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Column headers in layout order: date, operation, amount, balance after it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translateSimulatorDateAndTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateSimulatorWalletOperations);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, translateSimulatorSumma);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, translateSimulatorTotalBalance);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textEmptyView, translateSimulatorNoData);
        }
    }

    @NonNull
    public static FragmentSimulatorHistoryBalanceV2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorHistoryBalanceV2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentSimulatorHistoryBalanceV2Binding>inflate(inflater, R.layout.fragment_simulator_history_balance_v2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSimulatorHistoryBalanceV2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorHistoryBalanceV2Binding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_simulator_history_balance_v2, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSimulatorHistoryBalanceV2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSimulatorHistoryBalanceV2Binding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_simulator_history_balance_v2 carries this tag.
        if (!"layout/fragment_simulator_history_balance_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSimulatorHistoryBalanceV2Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
