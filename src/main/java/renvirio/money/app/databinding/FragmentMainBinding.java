/*
 * Keeps the eight texts of the fragment_main screen, a title and a hint for each of four section
 * buttons, in step with one Translate object, and exposes the four buttons as public fields for
 * the caller to use. The constructor gathers the root, the eight texts and the buttons into 13
 * slots in one pass, clears the finder tags, tags the root with the binding and schedules a full
 * rebind. setTranslate and invalidateAll only set dirty bits and request a rebind; executeBindings
 * then reads eight getters and writes all eight texts at once when bit 0x1 or 0x2 is set. bind
 * throws for a view of any other layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

/**
 * Binds fragment_main to one Translate variable. Each of the four section buttons shows a title
 * and a hint taken from it; the buttons themselves are looked up by id.
 */
public class FragmentMainBinding extends ViewDataBinding {
    /**
     * Nothing is included from other layouts, so mapBindings makes no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 to 8 are the root and the eight bound texts, found by tag, so the four buttons
        // found by id take slots 9 to 12.
        sViewsWithIds.put(R.id.btnStudy, 9);
        sViewsWithIds.put(R.id.btnPractic, 10);
        sViewsWithIds.put(R.id.btnForexClub, 11);
        sViewsWithIds.put(R.id.btnSimulator, 12);
    }

    @NonNull
    public final LinearLayout btnForexClub;
    @NonNull
    public final LinearLayout btnPractic;
    @NonNull
    public final LinearLayout btnSimulator;
    @NonNull
    public final LinearLayout btnStudy;
    /**
     * The root and the eight texts are private: executeBindings writes them on every pass with a
     * dirty bit set, so text put there by other code would not last.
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
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    /**
     * Bit 0x1 means translate changed and 0x2 means a full rebind; either one makes
     * executeBindings rewrite all eight texts.
     */
    private long mDirtyFlags = -1;
    /**
     * Whatever setTranslate last received, null included; read only by executeBindings.
     */
    @Nullable
    private Translate mTranslate;

    public FragmentMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields: edits to the Translate object's content stay unseen until
        // setTranslate or invalidateAll runs again.
        super(bindingComponent, root, 0);
        // 13 is the slot count, one past the highest index 12 above.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Each index here must match the slot given in sViewsWithIds; a mismatch would cast a
        // TextView or the root to the wrong type and throw.
        this.btnForexClub = (LinearLayout) bindings[11];
        this.btnPractic = (LinearLayout) bindings[10];
        this.btnSimulator = (LinearLayout) bindings[12];
        this.btnStudy = (LinearLayout) bindings[9];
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
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        // With the binding stored as the root's tag, DataBindingUtil can find it again from the
        // view; invalidateAll then schedules the first pass over all eight texts.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces the starting -1 and any pending 0x1 bit, which is fine
            // because 0x2 alone already passes the 0x3 mask and rewrites every text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or a setter call until executeBindings has taken and cleared
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stays true only for id 1; any other id leaves the binding unchanged and returns false.
        boolean variableSet = true;
        // variable id 1: translate
        if (1 == variableId) {
            // A non-null value of another type makes this cast throw ClassCastException.
            setTranslate((Translate) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTranslate(@Nullable Translate Translate) {
        this.mTranslate = Translate;
        synchronized (this) {
            // ORing keeps a pending 0x2 bit set when invalidateAll has not yet been followed by a
            // pass.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property id 1 learn of the change now; the texts change only when the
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
        // No fields are observed, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags under one lock means a setter called while the texts
            // are being written sets a fresh bit and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translateMenuItemStudy = null;
        java.lang.String translateMenuItemStudyHint = null;
        java.lang.String translateMenuItemPractic = null;
        java.lang.String translateMenuItemPracticHint = null;
        java.lang.String translateMenuItemArticles = null;
        java.lang.String translateMenuItemArticlesHint = null;
        java.lang.String translateSimulator = null;
        java.lang.String translateSimulatorTitle = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        // Example: flags 0x2 from the constructor give 0x2 & 0x3 = 2, not zero, so all eight
        // getters are read in that first pass when a translate is already set.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null translate all eight texts are cleared.
                if (translate != null) {
                    // read translate.menu_item_study
                    translateMenuItemStudy = translate.getMenu_item_study();
                    // read translate.menu_item_study_hint
                    translateMenuItemStudyHint = translate.getMenu_item_study_hint();
                    // read translate.menu_item_practic
                    translateMenuItemPractic = translate.getMenu_item_practic();
                    // read translate.menu_item_practic_hint
                    translateMenuItemPracticHint = translate.getMenu_item_practic_hint();
                    // read translate.menu_item_articles
                    translateMenuItemArticles = translate.getMenu_item_articles();
                    // read translate.menu_item_articles_hint
                    translateMenuItemArticlesHint = translate.getMenu_item_articles_hint();
                    // read translate.simulator
                    translateSimulator = translate.getSimulator();
                    // read translate.simulator_title
                    translateSimulatorTitle = translate.getSimulator_title();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Title and hint of study, practice, articles (btnForexClub) and simulator, in the
            // order of the buttons in the layout.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translateMenuItemStudy);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateMenuItemStudyHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, translateMenuItemPractic);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, translateMenuItemPracticHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, translateMenuItemArticles);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, translateMenuItemArticlesHint);
            // On the simulator button the title text takes translate.simulator and the hint text
            // takes simulator_title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, translateSimulator);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, translateSimulatorTitle);
        }
    }

    @NonNull
    public static FragmentMainBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload accepts another one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMainBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_main and creates this binding for it, attaching to
        // root only when attachToRoot is true.
        return DataBindingUtil.<FragmentMainBinding>inflate(inflater, R.layout.fragment_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMainBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then passes through bind so the root tag is still
        // checked.
        return bind(inflater.inflate(R.layout.fragment_main, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMainBinding bind(View view) {
        // Binds a view already inflated from fragment_main, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMainBinding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_main carries this tag.
        if (!"layout/fragment_main_0".equals(view.getTag())) {
            // The message shows the tag that was found, so a view from another layout fails here
            // rather than in the slot casts of the constructor.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
