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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;

/**
 * Binds fragment_quiz_result to one Translate variable. The title, the description and the label
 * of btnFinish take their text from it; textInfo is looked up by id and filled by the fragment.
 */
public class FragmentQuizResultBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 to 3 (root, mboundView1, mboundView2, btnFinish) carry binding expressions and
        // are found by tag, so only textInfo is listed here.
        sViewsWithIds.put(R.id.textInfo, 4);
    }

    @NonNull
    public final Button btnFinish;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final TextView textInfo;
    /**
     * Bit 0x1 means translate changed and 0x2 means a full rebind; either one makes
     * executeBindings rewrite all three texts.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Translate mTranslate;

    public FragmentQuizResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count, one past the highest index 4 above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnFinish = (Button) bindings[3];
        this.btnFinish.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags only served to find these views; the root gets this binding as its tag
        // through setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.textInfo = (TextView) bindings[4];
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
        java.lang.String translateQuizResultTitle = null;
        java.lang.String translateQuizResultDescription = null;
        java.lang.String translateQuizResultGoToLessons = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null translate all three texts are cleared.
                if (translate != null) {
                    // read translate.quiz_result_title
                    translateQuizResultTitle = translate.getQuiz_result_title();
                    // read translate.quiz_result_description
                    translateQuizResultDescription = translate.getQuiz_result_description();
                    // read translate.quiz_result_go_to_lessons
                    translateQuizResultGoToLessons = translate.getQuiz_result_go_to_lessons();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translateQuizResultTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateQuizResultDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnFinish, translateQuizResultGoToLessons);
        }
    }

    @NonNull
    public static FragmentQuizResultBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuizResultBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentQuizResultBinding>inflate(inflater, R.layout.fragment_quiz_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentQuizResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuizResultBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_quiz_result, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentQuizResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentQuizResultBinding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_quiz_result carries this tag.
        if (!"layout/fragment_quiz_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuizResultBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
