/*
 * Keeps the article screen's two navigation labels in step with a single Translate object and
 * exposes the other views of activity_item_article as typed fields. The constructor collects every
 * view into one slot array, clears the finder tags, tags the root with this binding and schedules
 * a full rebind. setTranslate and invalidateAll only set dirty bits and request a rebind; the base
 * class later runs executeBindings, which takes and clears the bits under the lock and writes both
 * labels in one pass. The static inflate and bind methods are the entry points, and bind refuses a
 * view from any other layout.
 */
package renvirio.money.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;

/**
 * Binds activity_item_article to one Translate variable. The "previous article" and "next article"
 * labels take their text from it; the other fields are views looked up by id for
 * FeedArticleItemActivity to drive.
 */
public class ActivityItemArticleBinding extends ViewDataBinding {
    /**
     * No layouts are included here, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 to 2 are the root and the two bound labels, found by tag, so id lookups start
        // at slot 3.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.linMain, 4);
        sViewsWithIds.put(R.id.webView, 5);
        sViewsWithIds.put(R.id.linNavigation, 6);
        sViewsWithIds.put(R.id.linPrevArticle, 7);
        sViewsWithIds.put(R.id.textPrevArticle, 8);
        sViewsWithIds.put(R.id.linNextArticle, 9);
        sViewsWithIds.put(R.id.textNextArticle, 10);
        sViewsWithIds.put(R.id.imageViewAds, 11);
        sViewsWithIds.put(R.id.linLoader, 12);
        sViewsWithIds.put(R.id.viewGif, 13);
    }

    @NonNull
    public final ImageView imageViewAds;
    @NonNull
    public final LinearLayout linLoader;
    @NonNull
    public final LinearLayout linMain;
    @NonNull
    public final LinearLayout linNavigation;
    @NonNull
    public final LinearLayout linNextArticle;
    @NonNull
    public final LinearLayout linPrevArticle;
    /**
     * The root and the two labels are private because executeBindings owns their content; text set
     * on them from outside is overwritten by the next pass that runs with a dirty bit set.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final TextView textNextArticle;
    @NonNull
    public final TextView textPrevArticle;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final PlayGifView viewGif;
    @NonNull
    public final WebView webView;
    /**
     * Bit 0x1 means translate changed and 0x2 means a full rebind; either one makes
     * executeBindings rewrite both labels.
     */
    private long mDirtyFlags = -1;
    /**
     * Holds whatever setTranslate last received, null included; only executeBindings reads it.
     */
    @Nullable
    private Translate mTranslate;

    public ActivityItemArticleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields: later changes inside the Translate object are not noticed until
        // setTranslate or invalidateAll runs again.
        super(bindingComponent, root, 0);
        // 14 is the slot count, one past the highest index 13 above.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.imageViewAds = (ImageView) bindings[11];
        this.linLoader = (LinearLayout) bindings[12];
        this.linMain = (LinearLayout) bindings[4];
        this.linNavigation = (LinearLayout) bindings[6];
        this.linNextArticle = (LinearLayout) bindings[9];
        this.linPrevArticle = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags only served to find these views; the root gets this binding as its tag
        // through setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.textNextArticle = (TextView) bindings[10];
        this.textPrevArticle = (TextView) bindings[8];
        this.toolbar = (Toolbar) bindings[3];
        this.viewGif = (PlayGifView) bindings[13];
        this.webView = (WebView) bindings[5];
        // Tagging the root with this binding lets DataBindingUtil find it again from the view;
        // invalidateAll then schedules the first write of both labels.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 instead of ORing also drops the starting -1 and any pending 0x1 bit;
            // the 0x3 mask in executeBindings still matches, so no update is lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts, so this stays true from construction or a setter call until
            // executeBindings has cleared the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller this layout has no variable with that id; nothing is
        // stored.
        boolean variableSet = true;
        // variable id 1: translate
        if (1 == variableId) {
            // A non-null value that is not a Translate makes this cast throw ClassCastException.
            setTranslate((Translate) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTranslate(@Nullable Translate Translate) {
        this.mTranslate = Translate;
        synchronized (this) {
            // ORing keeps a pending full-rebind bit 0x2 set when invalidateAll ran and no
            // executeBindings has happened since.
            mDirtyFlags |= 0x1L;
        }
        // Listeners for property id 1 hear of the change at once, while the labels only change
        // when the requested rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Translate getTranslate() {
        return mTranslate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags together under the lock means a setTranslate arriving
            // during the writes below sets a fresh bit and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translatePrevArticle = null;
        java.lang.String translateNextArticle = null;
        renvirio.money.app.model.Translate translate = mTranslate;

        // Example: after setTranslate alone dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so both labels
        // are rewritten; with flags 0 the labels are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null translate both labels are cleared.
                if (translate != null) {
                    // read translate.prev_article
                    translatePrevArticle = translate.getPrev_article();
                    // read translate.next_article
                    translateNextArticle = translate.getNext_article();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, translatePrevArticle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, translateNextArticle);
        }
    }

    @NonNull
    public static ActivityItemArticleBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload lets the caller pass a
        // different one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemArticleBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it, attaching the view
        // to root only when attachToRoot is true.
        return DataBindingUtil.<ActivityItemArticleBinding>inflate(inflater, R.layout.activity_item_article, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityItemArticleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemArticleBinding inflate(LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the tag check applies
        // here too.
        return bind(inflater.inflate(R.layout.activity_item_article, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityItemArticleBinding bind(View view) {
        // For a view that was already inflated from this layout; uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityItemArticleBinding bind(View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_item_article carries this tag.
        if (!"layout/activity_item_article_0".equals(view.getTag())) {
            // The exception message carries the tag that was found, so a view from the wrong
            // layout fails at once instead of being cast slot by slot into the wrong types.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityItemArticleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): translate
        flag 1 (0x2L): null
    flag mapping end*/
}
