/*
 * Robolectric tests for the trading simulator. They cover opening deals through the form, the open
 * and closed deal lists, revaluing deals on price ticks, closing a deal automatically on a full
 * loss with a notification, closing by hand, and the closed deal's details. setUp gives each test
 * a fresh DBHelper, a BTC price of 40000 on PriceServer and a stored pair index. tick runs
 * SimulatorRealTimeDataService once and waits for its local broadcast of the BTC/USD price.
 * storeDeal writes deals and balance rows straight into the database, so tests can start from open
 * deals without the form; the free balance is 5000 before any stake in the tests below.
 */
package renvirio.money.app.ui.simulatorv2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.SimulatorRealTimeDataService;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.HistoryBalance;
import renvirio.money.app.model.Translate;
import renvirio.money.app.ui.SplashScreen;
import standin.PriceServer;
import standin.StandInServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimulatorDealsTest {

    private StandInServers servers;
    private Application app;
    private DBHelper db;
    private Translate translate;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        // The DBHelper singleton would keep the database of the previous test.
        Field instance = DBHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // sInstance is static, so the target object is null. setAccessible is needed to write it
        // from here.
        instance.set(null, null);
        db = DBHelper.getInstance(app);
        translate = new Translate(app);
        // The same price as the open price storeDeal uses, so stored deals start at zero profit.
        PriceServer.setPrice("BTC", 40000);
        // The chart opens on BTC/USD, the pair chosen last time.
        app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.pref_selected_pair_currency_index), 1).apply();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private SimulatorActivity open(Intent intent) {
        SimulatorActivity activity = Robolectric.buildActivity(SimulatorActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private SimulatorActivity open(int position) {
        // In the tests below, position 0 opens the chart and 1 opens the deals section.
        return open(new Intent(app, SimulatorActivity.class).putExtra("position", position));
    }

    private static void idle() throws InterruptedException {
        // One short wait step: 10 ms of looper time, then 20 ms of real time for background
        // threads.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(20);
    }

    /** One price answer with BTC at this price, through the service's own request. */
    private void tick(double btc) throws Exception {
        PriceServer.setPrice("BTC", btc);
        final List<Double> seen = new ArrayList<>();
        // Keeps only BTC/USD values and ignores other pairs sent with the same action.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("BTC/USD".equals(intent.getStringExtra("pair_currency")))
                    seen.add(intent.getDoubleExtra("value", 0));
            }
        };
        // Registered before the service starts so its first broadcast is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_REAL_TIME));
        ServiceController<SimulatorRealTimeDataService> service =
                Robolectric.buildService(SimulatorRealTimeDataService.class).create().startCommand(0, 1);
        // Waits up to 500 rounds, about 10 s, for the first BTC/USD value.
        for (int i = 0; i < 500 && seen.isEmpty(); i++) idle();
        // Stopping the service and removing the receiver keep later ticks out of the checks. The
        // idle after them still delivers broadcasts already queued to the screens.
        service.destroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        shadowOf(getMainLooper()).idle();
        // seen.get(0) throws if no value arrived; otherwise the first value must equal the
        // requested price.
        assertEquals(btc, seen.get(0), 0);
    }

    /** An open deal on BTC/USD stored as the open screen stores it. */
    private Deal storeDeal(String direction, int sum, int multiplier, long openTime) {
        Deal deal = new Deal();
        // Looked up in the database so the deal refers to the stored BTC/USD pair.
        deal.setPairCurrency(db.getPairCurrencyByFirstAndSecondCurrency("BTC", "USD"));
        deal.setDirection(direction);
        deal.setSum(sum);
        deal.setMultiplier(multiplier);
        deal.setOpenPrice(40000);
        deal.setDealOpen(true);
        deal.setTimestampOpenDeal(openTime);
        // insertDeal's return value becomes the deal's id, which later updates rely on.
        deal.setId(db.insertDeal(deal));
        // The stake leaves the free balance with an "open" history row: 5000 - 100 = 4900.
        db.setBalance(-sum, db.getBalance() - sum, "open", openTime);
        return deal;
    }

    private static Fragment shown(SimulatorActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(SimulatorActivity.FRAGMENT_TAG);
    }

    /** The page of the deals section: 0 open deals, 1 closed deals. */
    private static View tab(SimulatorActivity activity, int position) {
        for (Fragment page : shown(activity).getChildFragmentManager().getFragments())
            if ((position == 1) == (page instanceof SimulatorAllCloseDealsFragment)) return page.getView();
        throw new AssertionError("no page " + position);
    }

    private static View row(View list, int position) {
        // Returns null for a row that is not laid out.
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    private static int rows(View list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String capital(SimulatorActivity activity) {
        return text(activity.findViewById(R.id.toolbar), R.id.textToolbarCurrentCapital);
    }

    /** The chart's button opens the deal form; a price tick reaches it as on any day of the week. */
    private View openForm(SimulatorActivity activity, int buttonId) throws Exception {
        final View chart = shown(activity).getView();
        // Waits until either the chart or the weekend timer is visible, so the buttons work
        // whatever the day of the week.
        for (int i = 0; i < 500 && chart.findViewById(R.id.sciChartSurface).getVisibility() != View.VISIBLE
                && chart.findViewById(R.id.linTimerWeekend).getVisibility() != View.VISIBLE; i++) idle();
        chart.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        // The form replaces the chart in the fragment tagged FRAGMENT_TAG.
        assertTrue(shown(activity) instanceof SimulatorOpenDealFragment);
        // A tick is needed before the form shows a current price; the price appears as a double's
        // text.
        tick(40000);
        View form = shown(activity).getView();
        assertEquals("40000.0", text(form, R.id.textCurrentPrice));
        return form;
    }

    private static void pickMultiplier(View form, int position) {
        RecyclerView list = form.findViewById(R.id.recyclerViewMultiplier);
        // findViewHolderForAdapterPosition returns null for an unbound row, so the row must
        // already be laid out.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linBackground).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void submit(View form, String sum) {
        ((EditText) form.findViewById(R.id.editSumma)).setText(sum);
        form.findViewById(R.id.btnOpenDeal).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void upButtonOpensADealAndTakesItsSumFromTheFreeBalance() throws Exception {
        SimulatorActivity activity = open(0);
        View form = openForm(activity, R.id.relativeDealOnUp);
        assertEquals("BTC/USD", text(form, R.id.textCurrencySmall));
        assertEquals(translate.getSimulator_up(), text(form, R.id.textDirection));
        assertEquals(translate.getSimulator_open_deal_summa(), text(form, R.id.textSummaTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNavigationView).getVisibility());

        long before = System.currentTimeMillis();
        // Row 3 of the multiplier list gives x10, as the deal check below shows.
        pickMultiplier(form, 3);
        submit(form, "100");

        assertTrue(shown(activity) instanceof SimulatorGraphicFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomNavigationView).getVisibility());
        Deal deal = db.getArrayListOpenDeals().get(0);
        assertEquals("up 100 x10 at 40000.0", deal.getDirection() + " " + deal.getSum() + " x" + deal.getMultiplier() + " at " + deal.getOpenPrice());
        assertTrue(deal.getTimestampOpenDeal() >= before && deal.getTimestampOpenDeal() <= System.currentTimeMillis());
        // 5000 - 100 = 4900.
        assertEquals(4900, db.getBalance(), 0);
        HistoryBalance row = db.getHistoryBalance().get(0);
        // The action is the open-order label followed by the pair without its slash.
        assertEquals("-100.0 4900.0 " + translate.getSimulator_open_order() + " BTCUSD",
                row.getSum() + " " + row.getAvailableBalance() + " " + row.getAction());
        // Capital adds open stakes and their profits to the free balance: 4900 + 100 + 0 = 5000.
        assertEquals("$5000", capital(activity));
    }

    @Test
    public void openFormRefusesAMissingSumOrMultiplierAndOneAboveTheFreeBalance() throws Exception {
        SimulatorActivity activity = open(0);
        View form = openForm(activity, R.id.relativeDealOnDown);
        String[] sums = {"", "0", "5001"};
        int[] hints = {R.string.simulator_hint_summa1, R.string.simulator_hint_summa1, R.string.simulator_hint_summa2};
        for (int i = 0; i < sums.length; i++) {
            submit(form, sums[i]);
            // Empty and zero get the first hint; 5001, one above the free 5000, gets the second.
            // The sum is the assertion message.
            assertEquals(sums[i], app.getString(hints[i]), ShadowToast.getTextOfLatestToast());
        }
        // The last row asks for a multiplier of one's own, which is then required.
        pickMultiplier(form, 7);
        EditText multiplier = form.findViewById(R.id.editMultiplier);
        assertEquals(View.VISIBLE, multiplier.getVisibility());
        // Picking the own-multiplier row also moves focus to its field.
        assertTrue(multiplier.hasFocus());
        submit(form, "5000");
        assertEquals(app.getString(R.string.simulator_hint_multiplier), ShadowToast.getTextOfLatestToast());
        // Four toasts: three refused sums and the missing multiplier.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(db.getArrayListOpenDeals().isEmpty());
        assertEquals(5000, db.getBalance(), 0);

        // The whole free balance may be staked.
        multiplier.setText("3");
        submit(form, "5000");
        Deal deal = db.getArrayListOpenDeals().get(0);
        assertEquals("down 5000 x3", deal.getDirection() + " " + deal.getSum() + " x" + deal.getMultiplier());
        // 5000 - 5000 leaves a free balance of 0.
        assertEquals(0, db.getBalance(), 0);
    }

    @Test
    public void openTabFollowsProfitAndDropsADealReportedClosed() throws Exception {
        // Stored at the current time and at 40000, so its profit starts at zero.
        Deal deal = storeDeal("up", 100, 10, System.currentTimeMillis());
        SimulatorActivity activity = open(1);
        View openTab = tab(activity, 0);
        assertEquals(1, rows(openTab));
        assertEquals("BTCUSD $0.00", text(row(openTab, 0), R.id.textPairCurrencyBig) + " " + text(row(openTab, 0), R.id.textProfit));
        // The stake and multiplier open the row's detail text.
        assertTrue(text(row(openTab, 0), R.id.textOtherInfo).startsWith("$100, ×10, "));
        assertEquals(View.VISIBLE, tab(activity, 1).findViewById(R.id.textEmptyView).getVisibility());
        assertEquals(translate.getSimulator_not_close_deal(), text(tab(activity, 1), R.id.textEmptyView));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // The profit broadcast carries the deal with its new profit, a price and a time. The row
        // shows the profit signed, so 12.5 becomes +$12.50.
        deal.setProfit(12.5);
        broadcasts.sendBroadcast(new Intent(SimulatorActivity.RECEIVER_SIMULATOR_PROFIT)
                .putExtra("item", deal).putExtra("value", 40500.0).putExtra("timestamp", System.currentTimeMillis()));
        shadowOf(getMainLooper()).idle();
        assertEquals("+$12.50", text(row(openTab, 0), R.id.textProfit));

        // The update broadcast for this deal removes it from the open list, and the empty text
        // takes its place.
        broadcasts.sendBroadcast(new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_DEAL_LIST).putExtra("item", deal));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rows(openTab));
        assertEquals(View.VISIBLE, openTab.findViewById(R.id.textEmptyView).getVisibility());
        assertEquals(translate.getSimulator_not_open_deal(), text(openTab, R.id.textEmptyView));
    }

    @Test
    public void tickRevaluesUpAndDownDealsAndTheToolbarCapital() throws Exception {
        storeDeal("up", 100, 10, 1000);
        storeDeal("down", 100, 5, 2000);
        SimulatorActivity activity = open(1);
        assertEquals("$5000", capital(activity));

        // A non-USD first currency: profit = amount * (current - open) / open, signed by direction.
        tick(42000);
        View openTab = tab(activity, 0);
        assertEquals("-$25.00 +$50.00", text(row(openTab, 0), R.id.textProfit) + " " + text(row(openTab, 1), R.id.textProfit));
        ArrayList<Deal> deals = db.getArrayListOpenDeals();
        assertEquals(-25, deals.get(0).getProfit(), 0);
        assertEquals(50, deals.get(1).getProfit(), 0);
        // The tick's price is also stored on the still open deal as its close price.
        assertEquals(42000, deals.get(1).getClosePrice(), 0);
        // 4800 free + 200 staked + 25 net profit = 5025.
        assertEquals("$5025", capital(activity));
    }

    @Test
    public void fullLossClosesTheDealWithANotificationThatOpensTheClosedTab() throws Exception {
        storeDeal("up", 100, 10, 1000);
        storeDeal("up", 100, 2, 2000);
        SimulatorActivity activity = open(1);

        // -25 % is -250 for the first deal, which closes at its stake; the second loses 50.
        tick(30000);
        // 1000 × -0.25 = -250 is more than the first deal's stake, so it closes at -100 and leaves
        // the open list. The second deal is 200 × -0.25 = -50.
        assertEquals(1, rows(tab(activity, 0)));
        assertEquals("-$50.00", text(row(tab(activity, 0), 0), R.id.textProfit));
        assertEquals("-$100.00", text(row(tab(activity, 1), 0), R.id.textProfit));
        Deal closed = db.getArrayListClosedDeals().get(0);
        assertEquals("x10 -100.0 30000.0", "x" + closed.getMultiplier() + " " + closed.getProfit() + " " + closed.getClosePrice());
        // The closed deal returns 100 - 100 = 0, so the free balance stays at 5000 - 200 = 4800,
        // and its history row has sum 0.
        assertEquals(4800, db.getBalance(), 0);
        HistoryBalance row = db.getHistoryBalance().get(0);
        assertEquals("0.0 4800.0 " + app.getString(R.string.simulator_dialog_close_deal_hint) + " BTCUSD",
                row.getSum() + " " + row.getAvailableBalance() + " " + row.getAction());
        // 4800 + 100 stake - 50 = 4850.
        assertEquals("$4850", capital(activity));

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The intent wrapped in the notification's PendingIntent, which goes through SplashScreen
        // first.
        Intent fromNotification = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), fromNotification.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, fromNotification).setup().get();
        shadowOf(getMainLooper()).idle();
        // The splash passes the notification's target on to SimulatorActivity, which opens on the
        // closed-deals page, index 1.
        SimulatorActivity simulator = open(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, ((ViewPager) shown(simulator).getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, rows(tab(simulator, 1)));
    }

    @Test
    public void closeScreenFollowsTheProfitAndClosingReturnsSumPlusProfit() throws Exception {
        storeDeal("up", 100, 10, 1000);
        SimulatorActivity activity = open(1);
        // The row's close button opens the close screen, Back returns to the list, and tapping the
        // row itself opens it again.
        row(tab(activity, 0), 0).findViewById(R.id.btnClose).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SimulatorCloseDealFragment);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        row(tab(activity, 0), 0).performClick();
        shadowOf(getMainLooper()).idle();
        View screen = shown(activity).getView();
        assertEquals("40000.0 40000.0 $0.00", text(screen, R.id.textOpenPrice) + " "
                + text(screen, R.id.textCurrentPrice) + " " + text(screen, R.id.textProfitOfDeal));

        tick(42000);
        // 100 × 10 × (42000 - 40000) / 40000 = +50, shown while the close screen is open.
        assertEquals("42000.0 +$50.00", text(screen, R.id.textCurrentPrice) + " " + text(screen, R.id.textProfitOfDeal));
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.relativeCloseDeal).performClick();
        shadowOf(getMainLooper()).idle();

        // The stake and profit come back: 4900 + 100 + 50 = 5050. The history row's sum is 150.
        assertEquals(5050, db.getBalance(), 0);
        HistoryBalance row = db.getHistoryBalance().get(0);
        assertEquals("150.0 5050.0 " + translate.getSimulator_close_order() + " BTCUSD",
                row.getSum() + " " + row.getAvailableBalance() + " " + row.getAction());
        Deal deal = db.getArrayListClosedDeals().get(0);
        assertEquals("50.0 42000.0", deal.getProfit() + " " + deal.getClosePrice());
        assertTrue(deal.getTimestampCloseDeal() >= before);
        // After closing, the deals section shows the closed page.
        assertEquals(1, ((ViewPager) shown(activity).getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("+$50.00", text(row(tab(activity, 1), 0), R.id.textProfit));
        assertEquals("$5050", capital(activity));
        // The close screen left the back stack: Back leaves the simulator, no deal list shows under it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedRowOpensTheDealDetails() throws Exception {
        // Opened at 1000000000000 ms and closed 3600000 ms, one hour, later.
        Deal deal = storeDeal("down", 200, 5, 1000000000000L);
        db.updateProfitOfDealAndClosedPrice(deal.getId(), -25.5, 41020.5);
        // Returns the stake minus the loss: 200 - 25.5 = 174.5.
        db.setBalance(174.5, db.getBalance() + 174.5, "close", 1000003600000L);
        db.insertClosedDeal(deal.getId(), 1000003600000L);
        SimulatorActivity activity = open(1);
        row(tab(activity, 1), 0).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(shown(activity) instanceof SimulatorAlreadyClosedDeal);
        View details = shown(activity).getView();
        // Uses the default locale and time zone, so the expected strings match whatever zone the
        // test runs in.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        assertEquals(translate.getSimulator_closed_deal_info_date_closed(), text(details, R.id.textDateClosedTitle));
        assertEquals(translate.getSimulator_down() + " " + format.format(new Date(1000000000000L)) + " "
                        + format.format(new Date(1000003600000L)) + " 40000.0 41020.5 -$25.50 $200, ×5",
                text(details, R.id.textDirection) + " " + text(details, R.id.textDateOpened) + " "
                        + text(details, R.id.textDateClosed) + " " + text(details, R.id.textPriceOpened) + " "
                        + text(details, R.id.textPriceClosed) + " " + text(details, R.id.textProfit) + " "
                        + text(details, R.id.textSummaMultiplier));
    }
}
