/*
 * Robolectric tests of SimulatorActivity's wallet area, opened with extra "position" 3: the purse
 * figures and operations history, the daily bonus, the top-traders board read from
 * FirebaseDatabase "top_traders", the broker web tab and the interstitial ads shown after a number
 * of tab clicks. setUp resets the DBHelper singleton, keeps the fresh helper in db and empties
 * "top_traders", so each test starts with the default capital and no other traders. openDeal
 * writes a deal and its balance change straight into db, so the figures can be checked without
 * live prices.
 */
package renvirio.money.app.ui.simulatorv2;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.Translate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimulatorWalletTest {

    private Application app;
    private SharedPreferences pref;
    private DBHelper db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The DBHelper singleton would keep the database of the previous test: start a new one.
        Field instance = DBHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DBHelper.getInstance(app);
        FirebaseDatabase.getInstance().getReference("top_traders").setValue(null);
    }

    private SimulatorActivity open(int position) {
        // Position 3 opens the purse screen, which each test here starts from.
        Intent intent = new Intent(app, SimulatorActivity.class).putExtra("position", position);
        SimulatorActivity activity = Robolectric.buildActivity(SimulatorActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void select(SimulatorActivity activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(itemId);
        // The idle lets the fragment transaction for the chosen tab run before the tests look the
        // fragment up.
        shadowOf(getMainLooper()).idle();
    }

    private static Fragment shown(SimulatorActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(SimulatorActivity.FRAGMENT_TAG);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String money(double value) {
        // US locale keeps the decimal point a dot: 4800 becomes "$4800.00".
        return "$" + String.format(java.util.Locale.US, "%.2f", value);
    }

    /** Opens a deal of sum as SimulatorOpenDealFragment does, with a current profit as the service sets it. */
    private void openDeal(int sum, double profit) {
        Deal deal = new Deal();
        deal.setPairCurrency(db.getArrayListPairCurrency(0).get(0));
        deal.setDirection(SimulatorActivity.TYPE_DEAL_UP);
        deal.setSum(sum);
        deal.setMultiplier(1);
        deal.setOpenPrice(100);
        deal.setTimestampOpenDeal(System.currentTimeMillis());
        int id = db.insertDeal(deal);
        // The balance drops by the sum as an "open" operation, so free money falls while the
        // invested sum rises.
        db.setBalance(-sum, db.getBalance() - sum, "open", System.currentTimeMillis());
        // Gives the deal a current profit and a closed price of 99, as the price service would
        // after a tick.
        db.updateProfitOfDealAndClosedPrice(id, profit, 99);
    }

    /**
     * Midnight in the default zone; a bonus taken before this instant counts as taken on an
     * earlier day.
     */
    private static long todayMidnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void purseShowsTheFiguresAndItsOperationsButtonOpensTheHistory() {
        SimulatorActivity activity = open(3);
        View purse = shown(activity).getView();
        Translate translate = new Translate(activity);
        assertEquals(translate.getSimulator_wallet_free(), text(purse, R.id.textFreeTitle));
        assertEquals(translate.getSimulator_wallet_total(), text(purse, R.id.textTotalTitle));
        // A fresh database holds the default capital, all of it free.
        assertEquals("$5000.00", text(purse, R.id.textFree));

        purse.findViewById(R.id.btnOperations).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HistoryBalanceFragment);
        View history = shown(activity).getView();
        assertEquals(View.VISIBLE, history.findViewById(R.id.textEmptyView).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.linFillView).getVisibility());
        // With no operations yet, the history shows the empty-view text instead of the list.
        assertEquals(translate.getSimulator_no_data(), text(history, R.id.textEmptyView));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        openDeal(200, -25.5);
        // This broadcast makes the purse reload its figures from the database.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_BALANCE));
        shadowOf(getMainLooper()).idle();
        purse = shown(activity).getView();
        assertEquals("$4800.00", text(purse, R.id.textFree));
        assertEquals("$200.00", text(purse, R.id.textInvested));
        assertEquals("-$25.50", text(purse, R.id.textProfit));
        // Free 5000 - 200 = 4800, invested 200, profit -25.50, total 4800 + 200 - 25.50 = 4974.50.
        assertEquals("$4974.50", text(purse, R.id.textTotal));
    }

    @Test
    public void bonusIsAddedOnceWithAHistoryRow() {
        // Taken yesterday: due again today.
        pref.edit().putLong(app.getString(R.string.pref_simulator_timestamp_last_bonus), todayMidnight() - 1).apply();
        SimulatorActivity activity = open(3);
        View purse = shown(activity).getView();
        assertEquals(new Translate(activity).getNotification_bonus_get_extra_bonus(), text(purse, R.id.textBonus));

        purse.findViewById(R.id.btnBonus).performClick();
        shadowOf(getMainLooper()).idle();
        double balance = SimulatorActivity.DEFAULT_CAPITAL + SimulatorWalletFragment.DAILY_BONUS;
        assertEquals(money(balance), text(purse, R.id.textFree));
        // The toolbar shows capital without decimals: 5000 plus the bonus of 100.
        assertEquals("$5100", text(activity.findViewById(R.id.toolbar), R.id.textToolbarCurrentCapital));
        // Taking the bonus stores a timestamp from today, which is what blocks a second bonus
        // until tomorrow.
        assertTrue(pref.getLong(app.getString(R.string.pref_simulator_timestamp_last_bonus), 0) >= todayMidnight());

        purse.findViewById(R.id.btnOperations).performClick();
        shadowOf(getMainLooper()).idle();
        View history = shown(activity).getView();
        assertEquals(View.VISIBLE, history.findViewById(R.id.linFillView).getVisibility());
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(app.getString(R.string.simulator_wallet_bonus_action), text(row, R.id.textAction));
        // The bonus writes one history row with its action label and a signed sum.
        assertEquals("+$100.00", text(row, R.id.textSum));
    }

    @Test
    public void bonusIsRefusedASecondTimeTheSameDay() {
        SimulatorActivity activity = open(3);
        View purse = shown(activity).getView();
        purse.findViewById(R.id.btnBonus).performClick();
        shadowOf(getMainLooper()).idle();
        // No toast after the first click: with no stored timestamp the bonus is granted.
        assertNull(ShadowToast.getTextOfLatestToast());

        purse.findViewById(R.id.btnBonus).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.simulator_wallet_bonus_refused), ShadowToast.getTextOfLatestToast());
        assertEquals(SimulatorActivity.DEFAULT_CAPITAL + SimulatorWalletFragment.DAILY_BONUS, db.getBalance(), 0.001);
        // The refused click changes neither the balance nor the history, which keeps one bonus and
        // one row.
        assertEquals(1, db.getHistoryBalance().size());
    }

    @Test
    public void topTradersShowTheUsersOwnLineAfterADeal() {
        pref.edit().putString(app.getString(R.string.pref_user_uuid), "my-uuid").apply();
        // Four other traders, two richer than the user.
        double[] others = {9000, 7000, 3000, 1000};
        for (int i = 0; i < others.length; i++) {
            Map<String, Object> trader = new HashMap<>();
            trader.put("uuid", "other-" + i);
            trader.put("name", "Trader " + i);
            trader.put("capital", others[i]);
            FirebaseDatabase.getInstance().getReference("top_traders").child("other-" + i).setValue(trader);
        }
        // After a deal the service reports the balance, which fills the user's line.
        openDeal(200, 0);
        // Publishes the user's figures under "top_traders", as the service does after a deal.
        Util.addRealTimeDatabaseTopTraderInfo(app);

        SimulatorActivity activity = open(3);
        select(activity, R.id.action_top_traders);
        View top = shown(activity).getView();
        assertEquals(money(SimulatorActivity.DEFAULT_CAPITAL), text(top, R.id.textCapital));
        // Capital counts the 200 invested; money is only the free 4800.
        assertEquals(money(SimulatorActivity.DEFAULT_CAPITAL - 200), text(top, R.id.textMoney));
        assertEquals("1", text(top, R.id.textAllTransaction));
        // Five players in all: four others plus the user.
        assertEquals("5", text(top, R.id.textNumberOfTopPlayers));

        RecyclerView top3 = top.findViewById(R.id.recyclerViewTop3Players);
        RecyclerView rest = top.findViewById(R.id.recyclerViewTopOtherPlayers);
        assertEquals(3, top3.getAdapter().getItemCount());
        // The top three go in one list and places 4 and 5 in the other.
        assertEquals(2, rest.getAdapter().getItemCount());
        View mine = top3.getLayoutManager().findViewByPosition(2);
        assertEquals("3", text(mine, R.id.textPlace));
        // The user's own row shows the "you" label instead of a name.
        assertEquals(new Translate(activity).getProfile_you(), text(mine, R.id.textName));
        assertEquals(money(SimulatorActivity.DEFAULT_CAPITAL), text(mine, R.id.textCapital));
        assertEquals("Trader 0", text(top3.getLayoutManager().findViewByPosition(0), R.id.textName));
        assertEquals("4", text(rest.getLayoutManager().findViewByPosition(0), R.id.textPlace));
    }

    @Test
    public void brokerTabShowsTheSavedPageAndOpensItsLinksInTheBrowser() {
        String html = "<html><body><a href='https://broker-offer.example/offer/?action=open&name=simulator'>Go</a></body></html>";
        pref.edit().putString(app.getString(R.string.pref_simulator_tab_content), html)
                .putString(app.getString(R.string.pref_referrer_pid), "42").apply();
        SimulatorActivity activity = open(3);
        select(activity, R.id.action_broker);
        assertTrue(shown(activity) instanceof SimulatorWebViewContent);
        View broker = shown(activity).getView();
        WebView webView = broker.findViewById(R.id.webView);
        // The saved HTML is loaded as data, not fetched from a URL.
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // Finishing the page swaps the loader for the content.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
        assertEquals(View.VISIBLE, broker.findViewById(R.id.linMain).getVisibility());
        assertEquals(View.GONE, broker.findViewById(R.id.linLoader).getVisibility());

        String link = "https://broker-offer.example/offer/?action=open&name=simulator";
        // Returning true keeps the link out of the WebView; the activity opens it in a browser
        // instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The referrer pid is appended to the link after a hyphen.
        assertEquals(link + "-42", browser.getDataString());
    }

    private SimulatorActivity clickTabsWithAds(int typeAds) {
        // Sets the ad threshold to 3 clicks and the ad type; opening and two tab selections
        // follow, with no dialog after the first selection.
        pref.edit().putInt(app.getString(R.string.pref_simulator_ads_number_click), 3)
                .putInt(app.getString(R.string.pref_type_ads), typeAds).apply();
        SimulatorActivity activity = open(3);
        select(activity, R.id.action_top_traders);
        assertNull(ShadowDialog.getLatestDialog());
        select(activity, R.id.action_broker);
        return activity;
    }

    @Test
    public void interstitialDialogShowsAfterTheConfiguredNumberOfClicks() {
        clickTabsWithAds(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        WebView banner = dialog.findViewById(R.id.webView);
        assertTrue(shadowOf(banner).getLastLoadedUrl().startsWith("https://banners.example/banner.php?source="));
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // Showing the ad resets the click counter to 0; the -1 default tells a missing value apart
        // from a reset.
        assertEquals(0, pref.getInt(app.getString(R.string.pref_count_clicks_simulator), -1));
    }

    @Test
    public void moPubTypeLoadsTheInterstitialWhichNeverFills() {
        clickTabsWithAds(1);
        shadowOf(getMainLooper()).idle();
        // Type 1 shows no dialog; the load error is found in the "myLogs" log below.
        assertNull(ShadowDialog.getLatestDialog());
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myLogs")) {
            failed |= item.msg.startsWith("MopUB error");
        }
        assertTrue(failed);
        // The counter resets even though no ad was shown.
        assertEquals(0, pref.getInt(app.getString(R.string.pref_count_clicks_simulator), -1));
    }
}
