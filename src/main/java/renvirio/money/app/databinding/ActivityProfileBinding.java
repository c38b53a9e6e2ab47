/*
 * Binds the activity_profile layout to a Translate object. It finds the layout's views once,
 * exposes the named ones as public fields, and fills a start button plus nine private text views
 * with profile labels. setTranslate and invalidateAll set bits in mDirtyFlags under the instance
 * lock and ask for a rebind. executeBindings takes and clears those bits and, when bit 0x1 or 0x2
 * was set, reads ten strings and writes each to one view. Instances come from the inflate
 * overloads or from bind, which accepts only a view whose tag is "layout/activity_profile_0".
 */
package renvirio.money.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.mikhaellopez.circularimageview.CircularImageView;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;
import renvirio.money.app.view.RoundedImageViewMain;

public class ActivityProfileBinding extends ViewDataBinding {
    @NonNull
    public final Button btnStart;
    @NonNull
    public final CircularImageView imageViewBase;
    @NonNull
    public final RoundedImageViewMain imageViewConnectFB;
    @NonNull
    public final LinearLayout linInfoUserData;
    @NonNull
    public final LinearLayout linInfoUserFacebook;
    @NonNull
    public final LinearLayout linLoader;
    @NonNull
    public final LoginButton loginButton;
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Toolbar mToolbar;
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
    @NonNull
    private final TextView mboundView9;
    @Nullable
    private Translate mTranslate;
    /**
     * Bit 0x1 means a new Translate and bit 0x2 a full invalidation. executeBindings writes all
     * ten texts when either bit is set, and access is always synchronized on this.
     */
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView recyclerViewTop3Players;
    @NonNull
    public final RecyclerView recyclerViewTopOtherPlayers;
    @NonNull
    public final RelativeLayout relativeLayoutConnectFB;
    @NonNull
    public final TextView textAllTransaction;
    @NonNull
    public final TextView textCapital;
    @NonNull
    public final TextView textDayOfTopPlayers;
    @NonNull
    public final TextView textMoney;
    @NonNull
    public final TextView textNumberOfTopPlayers;
    @NonNull
    public final TextView textProfit;
    @NonNull
    public final TextView textYou;
    @NonNull
    public final PlayGifView viewGif;
    @NonNull
    public final WebView webView;

    // Maps view ids to their slot in the bindings array
    static {
        // The first put is chained onto the creation of the table. Every slot here must match the
        // cast at that index in the constructor, or the field receives the wrong view or a
        // ClassCastException is thrown.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.mToolbar, 11);
        ActivityProfileBinding.sViewsWithIds.put(R.id.relativeLayoutConnectFB, 12);
        ActivityProfileBinding.sViewsWithIds.put(R.id.imageViewBase, 13);
        ActivityProfileBinding.sViewsWithIds.put(R.id.imageViewConnectFB, 14);
        ActivityProfileBinding.sViewsWithIds.put(R.id.linInfoUserFacebook, 15);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textYou, 16);
        ActivityProfileBinding.sViewsWithIds.put(R.id.linInfoUserData, 17);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textCapital, 18);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textProfit, 19);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textMoney, 20);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textAllTransaction, 21);
        ActivityProfileBinding.sViewsWithIds.put(R.id.login_button, 22);
        ActivityProfileBinding.sViewsWithIds.put(R.id.webView, 23);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textNumberOfTopPlayers, 24);
        ActivityProfileBinding.sViewsWithIds.put(R.id.textDayOfTopPlayers, 25);
        ActivityProfileBinding.sViewsWithIds.put(R.id.linLoader, 26);
        ActivityProfileBinding.sViewsWithIds.put(R.id.viewGif, 27);
        ActivityProfileBinding.sViewsWithIds.put(R.id.recyclerViewTop3Players, 28);
        ActivityProfileBinding.sViewsWithIds.put(R.id.recyclerViewTopOtherPlayers, 29);
    }

    public ActivityProfileBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll at the end replaces the value with 2.
        this.mDirtyFlags = -1L;
        // Collects 30 slots, 0 to 29; the highest used is 29, for recyclerViewTopOtherPlayers.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 30, ActivityProfileBinding.sIncludes, ActivityProfileBinding.sViewsWithIds);
        this.btnStart = (Button) bindings[10];
        // btnStart's tag is cleared like those of the other views whose text comes from the
        // binding pass.
        this.btnStart.setTag((Object)null);
        this.imageViewBase = (CircularImageView) bindings[13];
        this.imageViewConnectFB = (RoundedImageViewMain) bindings[14];
        this.linInfoUserData = (LinearLayout) bindings[17];
        this.linInfoUserFacebook = (LinearLayout) bindings[15];
        this.linLoader = (LinearLayout) bindings[26];
        this.loginButton = (LoginButton) bindings[22];
        this.mToolbar = (Toolbar) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag((Object)null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag((Object)null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag((Object)null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag((Object)null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag((Object)null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag((Object)null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag((Object)null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag((Object)null);
        this.recyclerViewTop3Players = (RecyclerView) bindings[28];
        this.recyclerViewTopOtherPlayers = (RecyclerView) bindings[29];
        this.relativeLayoutConnectFB = (RelativeLayout) bindings[12];
        this.textAllTransaction = (TextView) bindings[21];
        this.textCapital = (TextView) bindings[18];
        this.textDayOfTopPlayers = (TextView) bindings[25];
        this.textMoney = (TextView) bindings[20];
        this.textNumberOfTopPlayers = (TextView) bindings[24];
        this.textProfit = (TextView) bindings[19];
        this.textYou = (TextView) bindings[16];
        this.viewGif = (PlayGifView) bindings[27];
        this.webView = (WebView) bindings[23];
        // Records this binding on the root view so it can be found from that view.
        this.setRootTag(root);
        // Schedules a first pass, so every bound view gets its text, null when no Translate has
        // been set.
        this.invalidateAll();
    }

    /**
     * Replaces the flags with exactly 2 instead of ORing. Since 0x1 and 0x2 both select the same
     * full write, nothing pending is lost.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    /**
     * True while any dirty bit remains, that is, until executeBindings has taken and cleared them.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 1 is handled, and its value is cast to Translate; a wrong type throws
     * ClassCastException. Other ids return false without touching state.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setTranslate((Translate)variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted and blanks all ten texts on the next pass. The field is stored outside the
     * lock, then bit 0x1 is set, property 1 is notified and a rebind is scheduled.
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
     * Takes and resets the flags atomically, so changes made during the pass mark a new pass
     * instead of being wiped. Example: a setTranslate after a finished pass leaves flags 1, and 1
     * & 3 = 1, so all ten strings are read and written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Translate translate = this.mTranslate;
        String profileCapital = null;
        String profileTop1 = null;
        String profileMoney = null;
        String profileTop2 = null;
        String profileTopDate2 = null;
        String profileProfitDeal = null;
        String profileStart = null;
        String profileAllDeal = null;
        String profileConnectFb = null;
        String profileTopDate1 = null;
        // The ten getters run only when a pass is due and a Translate is present; otherwise every
        // string stays null and the views are cleared.
        if ((dirtyFlags & 0x3L) != 0x0L && translate != null) {
            profileCapital = translate.getProfile_capital();
            profileTop1 = translate.getProfile_top1();
            profileMoney = translate.getProfile_money();
            profileTop2 = translate.getProfile_top2();
            profileTopDate2 = translate.getProfile_top_date2();
            profileProfitDeal = translate.getProfile_profit_deal();
            profileStart = translate.getProfile_start();
            profileAllDeal = translate.getProfile_all_deal();
            profileConnectFb = translate.getProfile_connect_fb();
            profileTopDate1 = translate.getProfile_top_date1();
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // profile_start goes to btnStart and profile_connect_fb to view 1. Capital, profit
            // deal, money and all deal go to views 2 to 5, top1 and top2 to views 6 and 7, and
            // top_date1 and top_date2 to views 8 and 9.
            TextViewBindingAdapter.setText((TextView)this.btnStart, (CharSequence)profileStart);
            TextViewBindingAdapter.setText((TextView)this.mboundView1, (CharSequence)profileConnectFb);
            TextViewBindingAdapter.setText((TextView)this.mboundView2, (CharSequence)profileCapital);
            TextViewBindingAdapter.setText((TextView)this.mboundView3, (CharSequence)profileProfitDeal);
            TextViewBindingAdapter.setText((TextView)this.mboundView4, (CharSequence)profileMoney);
            TextViewBindingAdapter.setText((TextView)this.mboundView5, (CharSequence)profileAllDeal);
            TextViewBindingAdapter.setText((TextView)this.mboundView6, (CharSequence)profileTop1);
            TextViewBindingAdapter.setText((TextView)this.mboundView7, (CharSequence)profileTop2);
            TextViewBindingAdapter.setText((TextView)this.mboundView8, (CharSequence)profileTopDate1);
            TextViewBindingAdapter.setText((TextView)this.mboundView9, (CharSequence)profileTopDate2);
        }
    }

    /**
     * Supplies the default binding component and delegates to the four-argument overload.
     */
    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the profile layout under root, attaching only if attachToRoot
        // is true, and returns its binding cast to this type.
        return (ActivityProfileBinding)DataBindingUtil.inflate(inflater, R.layout.activity_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout parameters apply, and then validates the
        // result through bind.
        return bind(inflater.inflate(R.layout.activity_profile, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull final View view, @Nullable final DataBindingComponent component) {
        // Comparing from the literal side makes a missing tag a plain mismatch. Any view not
        // tagged for this layout throws a RuntimeException naming its tag.
        if ("layout/activity_profile_0".equals(view.getTag())) {
            return new ActivityProfileBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Always false because no observable fields were registered; the constructor passes a count of
     * 0 to the superclass.
     */
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        return false;
    }
}
