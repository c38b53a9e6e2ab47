/*
 * Keeps five texts of the fragment_info_formacion screen in step with a single Translate object:
 * the three level titles read from it and one unlock hint shown twice. The three lists, the two
 * test buttons, the main container and the loader views are handed out as public fields for other
 * code to fill and drive. The constructor gathers everything into a 14-slot array in one pass,
 * tags the root with the binding and schedules a full rebind. setTranslate only marks bit 0x1 and
 * requests a rebind; executeBindings later reads four strings and writes all five texts together.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;

/**
 * Binds fragment_info_formacion to one Translate variable. The three level titles and the two
 * "unlock" hints of the test buttons take their text from it; the lists, test buttons and loader
 * are views looked up by id.
 */
public class FragmentInfoFormacionBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings creates no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 to 5 are the root and the five bound texts, found by tag, so the views found by
        // id start at slot 6.
        sViewsWithIds.put(R.id.linLoader, 6);
        sViewsWithIds.put(R.id.viewGif, 7);
        sViewsWithIds.put(R.id.linMain, 8);
        sViewsWithIds.put(R.id.recyclerViewStart, 9);
        sViewsWithIds.put(R.id.linGoTestMedium, 10);
        sViewsWithIds.put(R.id.recyclerViewMedium, 11);
        sViewsWithIds.put(R.id.linGoTestPro, 12);
        sViewsWithIds.put(R.id.recyclerViewPro, 13);
    }

    @NonNull
    public final LinearLayout linGoTestMedium;
    @NonNull
    public final LinearLayout linGoTestPro;
    @NonNull
    public final LinearLayout linLoader;
    @NonNull
    public final LinearLayout linMain;
    /**
     * The root and the five bound texts stay private because executeBindings writes their content
     * on every pass with a dirty bit set; text put there from outside would be overwritten.
     */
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
    private final TextView mboundView5;
    @NonNull
    public final RecyclerView recyclerViewMedium;
    @NonNull
    public final RecyclerView recyclerViewPro;
    @NonNull
    public final RecyclerView recyclerViewStart;
    @NonNull
    public final PlayGifView viewGif;
    /**
     * Bit 0x1 means translate changed and 0x2 means a full rebind; either one makes
     * executeBindings rewrite all five texts.
     */
    private long mDirtyFlags = -1;
    /**
     * Last value passed to setTranslate, null included; only executeBindings reads it.
     */
    @Nullable
    private Translate mTranslate;

    public FragmentInfoFormacionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields: the Translate is read as plain data, so edits to its content are
        // only picked up after setTranslate or invalidateAll runs again.
        super(bindingComponent, root, 0);
        // 14 is the slot count, one past the highest index 13 above.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // These slot indexes have to match the numbers put into sViewsWithIds above; with a
        // mismatch the cast would meet the wrong view type and throw.
        this.linGoTestMedium = (LinearLayout) bindings[10];
        this.linGoTestPro = (LinearLayout) bindings[12];
        this.linLoader = (LinearLayout) bindings[6];
        this.linMain = (LinearLayout) bindings[8];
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
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.recyclerViewMedium = (RecyclerView) bindings[11];
        this.recyclerViewPro = (RecyclerView) bindings[13];
        this.recyclerViewStart = (RecyclerView) bindings[9];
        this.viewGif = (PlayGifView) bindings[7];
        // Tagging the root with this binding lets DataBindingUtil find the binding again from the
        // view; invalidateAll then schedules the first pass over the five texts.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment wipes the starting -1 and any pending 0x1 bit, but 0x2 alone
            // still passes the 0x3 mask, so every text is still written.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or any setter call until executeBindings has taken the
            // flags.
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
            // A non-null value of another type makes this cast throw ClassCastException; null
            // passes through.
            setTranslate((Translate) variable);
        } else {
            // An unknown id is ignored and reported with false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setTranslate(@Nullable Translate Translate) {
        this.mTranslate = Translate;
        synchronized (this) {
            // ORing keeps a pending 0x2 bit from invalidateAll when no executeBindings has run
            // since.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property id 1 are told now; the texts themselves change only when the
        // requested rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step lets a setter that arrives during
            // the writes below set a new bit and get its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateStartLevel = null;
        java.lang.String translateMediumLevel = null;
        java.lang.String translateUnlockLevel = null;
        java.lang.String translateProLevel = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        // Example: setTranslate right after construction leaves flags 0x3 if no pass has run, and
        // 0x3 & 0x3 = 3, so the five texts are written once with the new values.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null translate all five texts are cleared.
                if (translate != null) {
                    // read translate.start_level
                    translateStartLevel = translate.getStart_level();
                    // read translate.medium_level
                    translateMediumLevel = translate.getMedium_level();
                    // read translate.unlock_level
                    translateUnlockLevel = translate.getUnlock_level();
                    // read translate.pro_level
                    translateProLevel = translate.getPro_level();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same unlock hint goes to both test buttons (slots 3 and 5).
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translateStartLevel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateMediumLevel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, translateUnlockLevel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, translateProLevel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, translateUnlockLevel);
        }
    }

    @NonNull
    public static FragmentInfoFormacionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload takes an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInfoFormacionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_info_formacion and builds this binding, attaching to
        // root only when attachToRoot is true.
        return DataBindingUtil.<FragmentInfoFormacionBinding>inflate(inflater, R.layout.fragment_info_formacion, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentInfoFormacionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInfoFormacionBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked as well.
        return bind(inflater.inflate(R.layout.fragment_info_formacion, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentInfoFormacionBinding bind(View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentInfoFormacionBinding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_info_formacion carries this tag.
        if (!"layout/fragment_info_formacion_0".equals(view.getTag())) {
            // The message includes the tag that was found, so a view from another layout fails
            // here instead of in the casts of the constructor.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInfoFormacionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
