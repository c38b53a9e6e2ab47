/*
 * Checks the article feed end to end on Robolectric against the servers from StandInServers:
 * registration from MainActivity fills ArticlesTable, a new article arrives by a Firebase message
 * or a PUSH broadcast, and the list and article screens show it. Each test starts the servers and
 * clears ArticlesTable in setUp, and stops the servers in tearDown. Background work is awaited by
 * polling with waitFor, which pumps the main looper and sleeps between checks. Assertions read the
 * database through titles(), posted notifications through the shadow NotificationManager, and the
 * app's log lines under the tag myLogs.
 */
package renvirio.money.app.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.ui.ArticlesFragment;
import renvirio.money.app.ui.FeedArticleItemActivity;
import renvirio.money.app.ui.MainActivity;
import renvirio.money.app.ui.SplashScreen;
import standin.StandInServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlesFeedTest {

    /**
     * Titles in the order titles() returns them, newest row first, so the row stored last leads.
     */
    private static final String EN_TITLES = "[Setting a stop loss, Why the spread matters, What a currency pair is]";

    private StandInServers servers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        servers = StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        // DBHelper is a singleton that outlives each test's application.
        DBHelper.getInstance(app).getWritableDatabase().delete("ArticlesTable", null, null);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void registrationFillsTheArticlesAndBroadcastsCompletion() throws Exception {
        final List<Intent> completed = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        registerFromMainActivity();

        waitFor(() -> titles().size() == 3);
        assertEquals(EN_TITLES, titles().toString());
        // Exactly one REGISTRATION_COMPLETE broadcast is expected for one registration run.
        assertEquals(1, completed.size());
    }

    @Test
    public void articlesAreReplacedOnlyWhenTheLanguageDiffers() throws Exception {
        registerFromMainActivity();
        waitFor(() -> titles().size() == 3);
        // Removes the row with id_article 1, so a later refill of the table would show up as a
        // third row again.
        DBHelper.getInstance(app).getWritableDatabase().delete("ArticlesTable", "id_article = ?", new String[]{"1"});

        // Same language: the feed is fetched again and dropped, so the deleted row stays away.
        runRegistration();
        // Each answered registration request logs one "Response FCM" line, so two means the second
        // fetch has answered; the extra idle gives any write after it time to land.
        waitFor(() -> responses() == 2);
        idle(50);
        assertEquals(2, titles().size());

        // Switching the stored language to ru makes the next registration replace all rows with
        // the Russian articles, checked here by the newest title.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_language_settings), "ru").commit();
        runRegistration();
        waitFor(() -> titles().size() == 3 && titles().get(0).equals("Как выставить стоп-лосс"));
    }

    @Test
    public void serverErrorIsShownAndOfflineRegistrationOpensSplashScreen() throws Exception {
        // With the servers stopped, the registration request fails and the app shows a "Server
        // Error" toast.
        servers.stop();
        registerFromMainActivity();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));

        // A null active network means no connection; registration then starts SplashScreen instead
        // of calling the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runRegistration();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void articleListOpensTheTappedArticleWithPreviousNextAndBroker() throws Exception {
        MainActivity main = registerFromMainActivity();
        waitFor(() -> titles().size() == 3);
        // The articles button opens the list tab; idling lets the fragment transaction and the
        // list layout finish before rows are read.
        main.findViewById(R.id.btnForexClub).performClick();
        shadowOf(getMainLooper()).idle();

        RecyclerView list = articlesList(main);
        assertEquals("Setting a stop loss", ((TextView) list.getChildAt(0).findViewById(R.id.textTitle)).getText().toString());
        // Tapping the second row opens that article, and its neighbours in the list become its
        // previous and next links.
        tap(list, list.getChildAt(1));
        FeedArticleItemActivity article = Robolectric.buildActivity(FeedArticleItemActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Why the spread matters", article.getSupportActionBar().getTitle().toString());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("The spread is the gap"));
        LinearLayout prev = article.findViewById(R.id.linPrevArticle);
        assertEquals("\u2190Previous article", ((TextView) prev.getChildAt(0)).getText().toString());
        assertEquals("Setting a stop loss", ((TextView) article.findViewById(R.id.textPrevArticle)).getText().toString());
        assertEquals("What a currency pair is", ((TextView) article.findViewById(R.id.textNextArticle)).getText().toString());

        // The next link starts a new article screen and finishes this one.
        article.findViewById(R.id.linNextArticle).performClick();
        Intent next = shadowOf(article).getNextStartedActivity();
        assertTrue(article.isFinishing());
        FeedArticleItemActivity last = Robolectric.buildActivity(FeedArticleItemActivity.class, next).setup().get();
        assertEquals("What a currency pair is", last.getSupportActionBar().getTitle().toString());
        // The last article in the list has no next link; INVISIBLE rather than GONE keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.linNextArticle).getVisibility());

        // The broker banner opens a browser link that carries the app language, here lang=en.
        last.findViewById(R.id.imageViewAds).performClick();
        Intent broker = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, broker.getAction());
        assertTrue(broker.getDataString().contains("lang=en"));
    }

    @Test
    public void firebaseMessageAppendsTheArticleAndItsNotificationOpensIt() throws Exception {
        registerFromMainActivity();
        waitFor(() -> titles().size() == 3);

        // A MESSAGING_EVENT intent aimed at the service is delivered through startCommand; its
        // id_article extra names the article to add.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app, MyFirebaseMessagingService.class).putExtra("id_article", "4");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        // The row and the notification are awaited together because either may appear first.
        waitFor(() -> titles().size() == 4 && notifications().size() == 1);
        assertOpensNewestArticle("Reading the weekly calendar");
    }

    @Test
    public void pushBroadcastAppendsTheArticleAndItsNotificationOpensIt() throws Exception {
        registerFromMainActivity();
        waitFor(() -> titles().size() == 3);

        // The PUSH broadcast is limited to the app's own package and carries the same id_article
        // as the Firebase path.
        app.sendBroadcast(new Intent("renvirio.money.app.PUSH").setPackage(app.getPackageName())
                .putExtra("message", "new article").putExtra("id_article", "4"));

        waitFor(() -> titles().size() == 4 && notifications().size() == 1);
        assertOpensNewestArticle("Reading the weekly calendar");
    }

    @Test
    public void unknownOrOfflinePushPostsNothing() throws Exception {
        registerFromMainActivity();
        waitFor(() -> titles().size() == 3);
        // The feed knows no article 99 and answers an empty data array.
        Intent unknown = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app, MyFirebaseMessagingService.class).putExtra("id_article", "99");
        Robolectric.buildService(MyFirebaseMessagingService.class, unknown).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("renvirio.money.app.PUSH").setPackage(app.getPackageName())
                .putExtra("message", "new article").putExtra("id_article", "99"));
        // Waits until an "Articles Response" line is logged under myLogs, then idles so any
        // notification that answer would post has time to appear.
        waitFor(() -> ShadowLog.getLogsForTag("myLogs").stream().anyMatch(l -> l.msg.startsWith("Articles Response")));
        idle(50);
        assertTrue(notifications().isEmpty());

        // From here no network is reported, so neither the service nor the broadcast adds article
        // 4 or posts anything.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app, MyFirebaseMessagingService.class).putExtra("id_article", "4");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("renvirio.money.app.PUSH").setPackage(app.getPackageName())
                .putExtra("message", "new article").putExtra("id_article", "4"));
        idle(50);

        assertEquals(3, titles().size());
        assertTrue(notifications().isEmpty());
    }

    /**
     * Expects the article to be the newest row and the first notification to open it: the
     * notification's channel must exist, its PendingIntent must be immutable, and its saved intent
     * must build a FeedArticleItemActivity titled with it.
     */
    private void assertOpensNewestArticle(String title) {
        assertEquals(title, titles().get(0));
        Notification notification = notifications().get(0);
        // A device at API 26+ shows it only in an existing channel; from API 31 the intent must be immutable or mutable.
        assertNotNull(notificationManager().getNotificationChannel(notification.getChannelId()));
        assertTrue(notification.contentIntent.isImmutable());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        FeedArticleItemActivity article = Robolectric.buildActivity(FeedArticleItemActivity.class, open).setup().get();
        assertEquals(title, article.getSupportActionBar().getTitle().toString());
    }

    private MainActivity registerFromMainActivity() {
        // Building MainActivity is what starts RegistrationIntentService; the service is then run
        // by hand through runService.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Facebook SDK starts services of its own first.
        Intent service = shadowOf(app).getNextStartedService();
        while (service.getComponent() == null) service = shadowOf(app).getNextStartedService();
        // The first started service that names a component must be the registration service.
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        runService(service);
        return main;
    }

    private void runRegistration() {
        runService(new Intent(app, RegistrationIntentService.class));
    }

    private static void runService(Intent intent) {
        // Calls onHandleIntent directly on the test thread instead of through a worker, so the
        // registration begins before this returns; results that show up later are awaited by the
        // callers with waitFor.
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    private static RecyclerView articlesList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Takes the list from the first ArticlesFragment among the support fragments, and
            // fails the test when there is none.
            if (fragment instanceof ArticlesFragment) return fragment.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no ArticlesFragment");
    }

    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart, at a point 10 px inside the row's top-left corner in
        // the list's coordinates, which the list reads as a tap on that row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Ordering by _id descending puts the most recently inserted article first.
        Cursor c = DBHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT title FROM ArticlesTable ORDER BY _id DESC", null);
        while (c.moveToNext()) titles.add(c.getString(0));
        c.close();
        return titles;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private static long responses() {
        // Counts the "Response FCM" lines logged under myLogs, one per answered registration
        // request.
        return ShadowLog.getLogsForTag("myLogs").stream().filter(l -> l.msg.startsWith("Response FCM")).count();
    }

    private static void idle(int times) throws InterruptedException {
        // Each round moves the main looper 10 ms of virtual time and sleeps 20 ms of real time so
        // background threads can post results; idle(50) is thus 500 ms of looper time and about a
        // second of wall time.
        for (int i = 0; i < times; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 300 times with one idle round between checks, about six seconds at most;
        // the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 300 && !condition.call(); i++) idle(1);
        assertTrue(condition.call());
    }
}
