/*
 * Robolectric tests that drive SimulatorActivity's market screen against the local price and
 * history servers that StandInServers starts, with PriceServer setting each pair's live price.
 * setUp clears the DBHelper singleton, starts the servers and shifts the JVM time zone so local
 * time reads Wednesday noon; tearDown undoes each of these. Helpers open the activity and idle the
 * main looper, find the market fragment's view by tag, and poll with waitFor until background
 * loading shows on screen. tick starts SimulatorRealTimeDataService from the intent the activity
 * asked for and runs one command, so a test controls when a live price arrives.
 */
package renvirio.money.app.ui.simulatorv2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.data.model.DateRange;
import com.yandex.metrica.YandexMetrica;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.SimulatorRealTimeDataService;
import renvirio.money.app.ui.MainActivity;
import standin.PriceServer;
import standin.StandInServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimulatorMarketTest {

    private Application app;
    private SharedPreferences pref;
    /**
     * Set to null by the failed-history test after it stops the servers, so tearDown must check
     * before stopping again.
     */
    private StandInServers servers;
    /**
     * setLocalTime changes the JVM-wide default zone, so the zone and locale seen before each test
     * are kept here and put back in tearDown.
     */
    private TimeZone defaultZone;
    private Locale defaultLocale;
    private ActivityController<SimulatorActivity> controller;
    /**
     * Built lazily by the first tick and reused by later ticks; tearDown destroys it only if a
     * test ticked.
     */
    private ServiceController<SimulatorRealTimeDataService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The DBHelper singleton would keep the database of the previous test: start a new one.
        Field instance = DBHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; the next DBHelper.getInstance builds a new
        // helper and database.
        instance.set(null, null);
        servers = StandInServers.start();
        defaultZone = TimeZone.getDefault();
        defaultLocale = Locale.getDefault();
        // Each test starts on a weekday when the market is open; the weekend test sets its own
        // time afterwards.
        setLocalTime(Calendar.WEDNESDAY, 12, 0);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        if (servers != null) servers.stop();
        TimeZone.setDefault(defaultZone);
        Locale.setDefault(defaultLocale);
    }

    /**
     * Calendar.getInstance() reads the JVM's default time zone and the real clock: a zone whose
     * offset moves the real now to the given local day and time of this week sets the app's clock.
     */
    private static void setLocalTime(int dayOfWeek, int hour, int minute) {
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // now is read before the set calls, so the difference below is exactly how far the target
        // moved from the real instant, milliseconds included.
        long now = target.getTimeInMillis();
        target.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, 0);
        // Local time is UTC plus the offset, which is target minus now, so the real now reads as
        // the target. Example: real now Friday 15:30 UTC, target Wednesday 12:00 gives an offset
        // of minus 2 days 3.5 hours, -185,400,000 ms, and local clocks show Wednesday 12:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "test"));
    }

    private SimulatorActivity open(Intent intent) {
        // setup runs create, start and resume; the idle then runs whatever those steps posted to
        // the main looper.
        controller = Robolectric.buildActivity(SimulatorActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private SimulatorActivity open() {
        return open(new Intent(app, SimulatorActivity.class));
    }

    private View market() {
        // The market screen is the fragment registered under FRAGMENT_TAG; its view is looked up
        // afresh because a pair or chart change can redraw it.
        return controller.get().getSupportFragmentManager().findFragmentByTag(SimulatorActivity.FRAGMENT_TAG).getView();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper clock 10 ms and sleeping 20 ms of real time,
        // so network threads can post their results; about 10 s in all before the final assert
        // fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the chart is drawn and returns its one series. */
    private IRenderableSeries chart() throws InterruptedException {
        // The surface turns visible only once the history has been drawn, so this waits out the
        // loading spinner.
        waitFor(() -> market().findViewById(R.id.sciChartSurface).getVisibility() == View.VISIBLE);
        SciChartSurface surface = market().findViewById(R.id.sciChartSurface);
        assertEquals(1, surface.getRenderableSeries().size());
        return surface.getRenderableSeries().get(0);
    }

    private String text(int id) {
        return ((TextView) market().findViewById(id)).getText().toString();
    }

    /** Starts the price service as the resumed activity asked; each start polls once at once. */
    private void tick() {
        if (service == null) {
            Intent started;
            do {
                // getNextStartedService removes intents from the queue, so the loop drops any
                // started intent that is not the price service.
                started = shadowOf(app).getNextStartedService();
            } while (started.getComponent() == null
                    || !SimulatorRealTimeDataService.class.getName().equals(started.getComponent().getClassName()));
            service = Robolectric.buildService(SimulatorRealTimeDataService.class, started).create();
        }
        // Each startCommand runs one poll of the price server, which is what a single tick stands
        // for.
        service.startCommand(0, 1);
    }

    /** Opens the anchor's popup and returns its list. */
    private ListView popup(int anchorId) {
        market().findViewById(anchorId).performClick();
        // The idle lets the popup show; the latest popup window's content is the list whose items
        // the tests click.
        shadowOf(getMainLooper()).idle();
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The favourites strip laid out the given number of pixels wide. */
    private RecyclerView strip(int width) {
        RecyclerView strip = market().findViewById(R.id.recyclerViewFavorites);
        // RecyclerView only binds view holders after measure and layout; the width decides how
        // many pairs fit, which the favourites test uses.
        strip.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, width, 100);
        return strip;
    }

    @Test
    public void simulatorOpensOnTheMarketWithHistoryCapitalAndLivePrices() throws Exception {
        // The navigation item and the button each start SimulatorActivity; the first intent is
        // popped and checked, the second is the one opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(R.id.nav_item_simulator, 0);
        assertEquals(SimulatorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnSimulator).performClick();
        // Set before opening so the loaded history and the first price shown both end at 305.5.
        PriceServer.setPrice("BCH", 305.5);
        SimulatorActivity activity = open(shadowOf(main).getNextStartedActivity());

        assertEquals("BCH/USD", ((TextView) activity.findViewById(R.id.textToolbarTitle)).getText().toString());
        // A fresh database starts with the default capital of 5000.
        assertEquals("$5000", ((TextView) activity.findViewById(R.id.textToolbarCurrentCapital)).getText().toString());
        assertEquals("BCHUSD", text(R.id.textCurrencyBig));
        IRenderableSeries candles = chart();
        assertTrue(candles instanceof FastCandlestickRenderableSeries);
        assertEquals(100, candles.getDataSeries().getCount());
        // The history ends at the live price.
        assertEquals("305.5", text(R.id.textCurrentPrice));
        assertEquals(View.GONE, market().findViewById(R.id.linTimerWeekend).getVisibility());
        assertTrue(market().findViewById(R.id.relativeDealOnUp).isEnabled());

        // The first tick brings the day's high and low, which stay hidden until a live price
        // arrives.
        tick();
        waitFor(() -> market().findViewById(R.id.textHighPrice).getVisibility() == View.VISIBLE);
        assertEquals("305.5", text(R.id.textCurrentPrice));
        assertTrue(Double.parseDouble(text(R.id.textHighPrice)) >= 305.5);
        assertTrue(Double.parseDouble(text(R.id.textLowPrice)) <= 300);
        // The stand-in's day opened at BCH's base price, 300.
        assertEquals("+1.83%", text(R.id.textPercentOfDay));

        // Prices come only while the activity is resumed.
        controller.pause();
        // Pausing the activity stops the service it started, so no prices arrive in the
        // background.
        assertEquals(SimulatorRealTimeDataService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void popupsChangePairChartTypeAndTimeFrameAndAreRemembered() throws Exception {
        open();
        chart();
        // The arguments are view, list position and id; position 3 in the pair list is ETH/USD,
        // which both the toolbar title and the market label show.
        popup(R.id.linCurrency).performItemClick(null, 3, 3);
        assertEquals("ETH/USD", ((TextView) controller.get().findViewById(R.id.textToolbarTitle)).getText().toString());
        assertEquals("ETH/USD", text(R.id.textCurrency));
        chart();
        // Position 1 of the chart-type list switches candles to a line with the same 100 points.
        popup(R.id.linTypeChart).performItemClick(null, 1, 1);
        IRenderableSeries line = chart();
        assertTrue(line instanceof FastLineRenderableSeries);
        assertEquals(100, line.getDataSeries().getCount());
        // Position 3 of the time-frame list is the one-hour frame.
        popup(R.id.linTimeChart).performItemClick(null, 3, 3);
        assertEquals("1h", text(R.id.textTimeChart));
        chart();

        // Destroying and reopening shows that the pair, chart type and time frame come back from
        // storage rather than from memory.
        controller.pause().stop().destroy();
        open();
        assertEquals("ETH/USD", ((TextView) controller.get().findViewById(R.id.textToolbarTitle)).getText().toString());
        assertEquals("1h", text(R.id.textTimeChart));
        assertTrue(chart() instanceof FastLineRenderableSeries);
    }

    @Test
    public void favouritesAreAddedSelectedDeletedAndKept() throws Exception {
        open();
        chart();
        ListView pairs = popup(R.id.linCurrency);
        // Each getView builds a fresh row; clicking its star marks pairs 3 and 5 as favourites,
        // which shows the favourites strip.
        pairs.getAdapter().getView(3, null, pairs).findViewById(R.id.imageFavorite).performClick();
        pairs.getAdapter().getView(5, null, pairs).findViewById(R.id.imageFavorite).performClick();
        assertEquals(View.VISIBLE, market().findViewById(R.id.linFavorites).getVisibility());

        controller.pause().stop().destroy();
        open();
        chart();
        RecyclerView strip = strip(1000);
        // The strip lists the two favourites in pair-list order, so position 1 is pair 5, XRP/USD.
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("XRP/USD", text(R.id.textCurrency));
        // The strip scrolls to the selected pair: one pair wide, it shows that one.
        assertEquals(1, ((LinearLayoutManager) strip(50).getLayoutManager()).findFirstVisibleItemPosition());
        chart();
        // Deleting strip position 0 removes pair 3 from the favourites; the DB checks below
        // confirm that pair 5 stays.
        strip(1000).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnDelete).performClick();
        assertEquals(1, strip.getAdapter().getItemCount());
        assertFalse(DBHelper.getInstance(app).getArrayListPairCurrency(0).get(3).isFavorite());
        assertTrue(DBHelper.getInstance(app).getArrayListPairCurrency(0).get(5).isFavorite());
    }

    @Test
    public void weekendShowsTheCountdownWithoutDealsUntilTheMarketOpens() throws Exception {
        // Sunday 23:59 is one minute before the market opens at Monday 00:00.
        setLocalTime(Calendar.SUNDAY, 23, 59);
        open();
        assertEquals(View.VISIBLE, market().findViewById(R.id.linTimerWeekend).getVisibility());
        assertEquals(View.GONE, market().findViewById(R.id.sciChartSurface).getVisibility());
        // The countdown is about 60 s, so it reads 00:01:00 or 00:00:5x depending on when the
        // seconds are rounded.
        assertTrue(text(R.id.textTimerWeekend), text(R.id.textTimerWeekend).matches("00:0[01]:\\d\\d"));
        assertFalse(market().findViewById(R.id.relativeDealOnUp).isEnabled());
        assertFalse(market().findViewById(R.id.relativeDealOnDown).isEnabled());

        // At Monday 00:00 the countdown ends and the chart loads.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(chart() instanceof FastCandlestickRenderableSeries);
        assertEquals(View.GONE, market().findViewById(R.id.linTimerWeekend).getVisibility());
        assertTrue(market().findViewById(R.id.relativeDealOnUp).isEnabled());
    }

    @Test
    public void liveTickReplacesTheLastCandleStartsTheNextOneAndExtendsTheLine() throws Exception {
        // Day candles: the ticks below fall in the last one, whenever the test runs.
        pref.edit().putInt(app.getString(R.string.current_time_chart), 5).apply();
        open();
        IRenderableSeries candles = chart();
        PriceServer.setPrice("BCH", 299.25);
        tick();
        waitFor(() -> text(R.id.textCurrentPrice).equals("299.25"));
        // A tick inside the last candle's period replaces that candle, so the count stays at 100.
        assertEquals(100, candles.getDataSeries().getCount());

        // A tick one bar length later starts a new candle.
        Intent later = new Intent(SimulatorActivity.RECEIVER_SIMULATOR_REAL_TIME)
                .putExtra("pair_currency", "BCH/USD").putExtra("value", 301.0)
                .putExtra("timestamp", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        LocalBroadcastManager.getInstance(app).sendBroadcast(later);
        shadowOf(getMainLooper()).idle();
        // One bar length later the tick opens a new candle, so 100 becomes 101.
        assertEquals(101, candles.getDataSeries().getCount());
        assertEquals("301.0", text(R.id.textCurrentPrice));

        popup(R.id.linTypeChart).performItemClick(null, 1, 1);
        IRenderableSeries line = chart();
        tick();
        // On a line chart each tick adds a point, so the count rises from 100 to 101.
        waitFor(() -> line.getDataSeries().getCount() == 101);

        // Month bars are 30 days long: a tick sets the window from 30 bars back to 2 ahead of now.
        popup(R.id.linTimeChart).performItemClick(null, 7, 7);
        IRenderableSeries month = chart();
        assertEquals(100, month.getDataSeries().getCount());
        tick();
        waitFor(() -> month.getDataSeries().getCount() == 101);
        DateRange range = (DateRange) ((SciChartSurface) market().findViewById(R.id.sciChartSurface)).getXAxes().get(0).getVisibleRange();
        long now = System.currentTimeMillis();
        // 30 bars back plus 2 ahead is 32 bars of 30 days: 32 * 30 * 86,400,000 = 82,944,000,000
        // ms. The L on the last factor makes that step long; the int product before it,
        // 82,944,000, still fits.
        assertEquals(32 * 30 * 24 * 3600 * 1000L, range.getMax().getTime() - range.getMin().getTime());
        assertTrue(range.getMin().getTime() < now && now < range.getMax().getTime());
    }

    @Test
    public void failedHistoryKeepsTheSpinner() throws Exception {
        // With no servers the history request fails; servers is set to null so tearDown does not
        // stop them twice.
        servers.stop();
        servers = null;
        // Events from earlier tests are cleared so the wait below sees only this load's failure.
        YandexMetrica.getReportedEvents().clear();
        open();
        waitFor(() -> YandexMetrica.getReportedEvents().stream()
                .anyMatch(event -> event.attributes.containsValue("data_loaded_fail")));
        assertEquals(View.VISIBLE, market().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, market().findViewById(R.id.sciChartSurface).getVisibility());
        // A failed load leaves the spinner showing and the activity open.
        assertFalse(controller.get().isFinishing());
    }
}
