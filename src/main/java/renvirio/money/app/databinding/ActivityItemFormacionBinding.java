/*
 * Binds the activity_item_formacion layout to a Translate object. It finds the layout's views
 * once, exposes most of them as public fields, and fills two private text views with the previous
 * and next lesson labels. setTranslate and invalidateAll set bits in mDirtyFlags under the
 * instance lock and ask for a rebind. executeBindings then takes and clears those bits, and writes
 * the text only if bit 0x1 or 0x2 was set. Instances come from the inflate overloads or from bind,
 * which accepts only a view whose tag is "layout/activity_item_formacion_0".
 */
package renvirio.money.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;
import renvirio.money.app.view.VideoEnabledWebView;

public class ActivityItemFormacionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imageViewAds;
    @NonNull
    public final LinearLayout linLoader;
    @NonNull
    public final LinearLayout linMain;
    @NonNull
    public final LinearLayout linNextArticle;
    @NonNull
    public final LinearLayout linPrevArticle;
    @NonNull
    public final LinearLayout linQuizNext;
    @NonNull
    public final LinearLayout linQuizPrev;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private Translate mTranslate;
    /**
     * Bit 0x1 marks a new Translate and bit 0x2 a full invalidation; executeBindings acts when
     * either is set (mask 0x3). It is read and written only inside synchronized (this).
     */
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout nonVideoLayout;
    @NonNull
    public final TextView textNextArticle;
    @NonNull
    public final TextView textPrevArticle;
    @NonNull
    public final TextView textQuiz;
    @NonNull
    public final TextView textQuizPrev;
    @NonNull
    public final TextView textTitle;
    @Nullable
    public final View toolbar;
    @NonNull
    public final RelativeLayout videoLayout;
    @NonNull
    public final View videoLoading;
    @NonNull
    public final PlayGifView viewGif;
    @NonNull
    public final VideoEnabledWebView webView;

    // Maps view ids to their slot in the bindings array
    static {
        // Each slot number must agree with the cast at the same index in the constructor. Changing
        // one without the other hands a field the wrong view or throws ClassCastException.
        sViewsWithIds = new SparseIntArray();
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.toolbar, 3);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.linMain, 4);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.textTitle, 5);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.nonVideoLayout, 6);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.webView, 7);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.videoLayout, 8);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.videoLoading, 9);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.linQuizPrev, 10);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.textQuizPrev, 11);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.linPrevArticle, 12);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.textPrevArticle, 13);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.linNextArticle, 14);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.textNextArticle, 15);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.linQuizNext, 16);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.textQuiz, 17);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.imageViewAds, 18);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.linLoader, 19);
        ActivityItemFormacionBinding.sViewsWithIds.put(R.id.viewGif, 20);
    }

    public ActivityItemFormacionBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll at the end of the constructor replaces the value
        // with 2.
        this.mDirtyFlags = -1L;
        // Walks the view tree under root into 21 slots, 0 to 20; the highest index used below is
        // 20, for viewGif.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 21,
                ActivityItemFormacionBinding.sIncludes, ActivityItemFormacionBinding.sViewsWithIds);
        this.imageViewAds = (ImageView) bindings[18];
        this.linLoader = (LinearLayout) bindings[19];
        this.linMain = (LinearLayout) bindings[4];
        this.linNextArticle = (LinearLayout) bindings[14];
        this.linPrevArticle = (LinearLayout) bindings[12];
        this.linQuizNext = (LinearLayout) bindings[16];
        this.linQuizPrev = (LinearLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The three views that hold bound text have their tags cleared once they are in their
        // slots.
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.nonVideoLayout = (RelativeLayout) bindings[6];
        this.textNextArticle = (TextView) bindings[15];
        this.textPrevArticle = (TextView) bindings[13];
        this.textQuiz = (TextView) bindings[17];
        this.textQuizPrev = (TextView) bindings[11];
        this.textTitle = (TextView) bindings[5];
        this.toolbar = (View) bindings[3];
        this.videoLayout = (RelativeLayout) bindings[8];
        this.videoLoading = (View) bindings[9];
        this.viewGif = (PlayGifView) bindings[20];
        this.webView = (VideoEnabledWebView) bindings[7];
        // Stores this binding on the root view so it can be looked up from that view.
        this.setRootTag(root);
        // Forces a first pass, so the two lesson texts are written, as null, even if setTranslate
        // is never called.
        this.invalidateAll();
    }

    /**
     * Assigns rather than ORs, so a pending 0x1 bit is replaced by 0x2. Both bits fall inside the
     * 0x3 mask, so the next pass writes the same texts either way.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    /**
     * True from any setter call or invalidateAll until the next executeBindings clears the flags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 1 is known. Its value is cast to Translate, so an object of another type
     * throws ClassCastException; any other id returns false and changes nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setTranslate((Translate) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Accepts null, which later blanks both lesson texts. The field is assigned outside the lock;
     * only the dirty bit is set under it, then listeners of property 1 are notified and a rebind
     * is scheduled.
     */
    public void setTranslate(@Nullable final Translate translate) {
        this.mTranslate = translate;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Translate getTranslate() {
        return this.mTranslate;
    }

    /**
     * Copies and clears the flags in one synchronized step, so a setter called while this pass
     * runs leaves a fresh bit for the next pass. Example: after construction the flags are 2, and
     * 2 & 3 = 2, so both texts are written; with no Translate they are set to null. With flags 0
     * nothing is written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Translate translate = this.mTranslate;
        String nextLesson = null;
        String prevLesson = null;
        if ((dirtyFlags & 0x3L) != 0x0L && translate != null) {
            nextLesson = translate.getNext_lesson();
            prevLesson = translate.getPrev_lesson();
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // The previous-lesson label goes to the first bound text view and the next-lesson
            // label to the second.
            TextViewBindingAdapter.setText((TextView) this.mboundView1, (CharSequence) prevLesson);
            TextViewBindingAdapter.setText((TextView) this.mboundView2, (CharSequence) nextLesson);
        }
    }

    /**
     * Uses the default binding component; the four-argument overload does the work.
     */
    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding created for it.
        return (ActivityItemFormacionBinding) DataBindingUtil.inflate(inflater, R.layout.activity_item_formacion, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemFormacionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check there applies.
        return bind(inflater.inflate(R.layout.activity_item_formacion, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityItemFormacionBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemFormacionBinding bind(@NonNull final View view, @Nullable final DataBindingComponent component) {
        // Calling equals on the literal turns a null tag into a mismatch rather than a
        // NullPointerException. Any mismatch throws with the actual tag in the message.
        if ("layout/activity_item_formacion_0".equals(view.getTag())) {
            return new ActivityItemFormacionBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Always false: the constructor registers 0 observable fields, so there are no field changes
     * to react to.
     */
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }
}
