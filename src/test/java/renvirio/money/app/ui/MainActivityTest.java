/*
 * Drives MainActivity on Robolectric through its home buttons, the tabbed sections, the navigation
 * drawer menu, the language setting and the links in the practice and signal pages. State goes in
 * through the app's named preferences and the default preferences before the activity is built.
 * Results are read from the fragment in content_frame, the ViewPager and TabLayout inside it,
 * started intents, and events logged with FirebaseAnalytics. The click and navigate helpers idle
 * the main looper after each action, so fragment changes have run before the next check.
 */
package renvirio.money.app.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import renvirio.money.app.R;
import renvirio.money.app.notification.RegistrationIntentService;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences pref;
    private Locale defaultLocale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pref = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE);
        defaultLocale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        // Choosing a language changes the JVM-wide default Locale, so it is put back for the next
        // test.
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void mainFragmentShowsTheTranslatedSectionsAndOpensThem() {
        // A cached label in the app preferences is expected to replace the built-in text of the
        // study button.
        pref.edit().putString(app.getString(R.string.pref_menu_item_study), "Учёба").apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(content(activity) instanceof MainFragment);
        // Each home button is a view group: child 0 holds its title, and for btnPractic child 1
        // holds the hint.
        assertEquals("Учёба", text(activity, R.id.btnStudy, 0));
        assertEquals(app.getString(R.string.menu_item_practic_hint), text(activity, R.id.btnPractic, 1));
        assertEquals(app.getString(R.string.menu_item_articles), text(activity, R.id.btnForexClub, 0));
        assertEquals(app.getString(R.string.simulator), text(activity, R.id.btnSimulator, 0));
        // The device registers with the feed server from here.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The buttons open tabs 0, 1 and 2 in order; the opened fragment also gets its tab index
        // as an argument under pref_tab_position, and back returns to MainFragment.
        int[] buttons = {R.id.btnStudy, R.id.btnPractic, R.id.btnForexClub};
        for (int tab = 0; tab < buttons.length; tab++) {
            click(activity, buttons[tab]);
            assertEquals(tab, currentTab(activity));
            assertEquals(tab, content(activity).getArguments().getInt(app.getString(R.string.pref_tab_position)));
            activity.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertTrue(content(activity) instanceof MainFragment);
        }
        // The simulator button leaves this activity and starts SimulatorActivity instead of
        // opening a tab.
        click(activity, R.id.btnSimulator);
        assertEquals(SimulatorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsAndNavigationMenuFollowEachOther() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.navigationView);

        navigate(activity, R.id.nav_item_study);
        assertEquals(0, currentTab(activity));
        assertTrue(nav.getMenu().findItem(R.id.nav_item_study).isChecked());

        TabLayout tabs = content(activity).getView().findViewById(R.id.tabs);
        // Events are cleared so that index 0 below is the screen_view logged by selecting the tab.
        FirebaseAnalytics.getLoggedEvents().clear();
        tabs.getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, currentTab(activity));
        assertTrue(nav.getMenu().findItem(R.id.nav_item_articles).isChecked());
        assertEquals(app.getString(R.string.nav_articles), activity.getSupportActionBar().getTitle());
        FirebaseAnalytics.LoggedEvent screen = FirebaseAnalytics.getLoggedEvents().get(0);
        assertEquals("screen_view", screen.name);
        assertEquals("Статьи", screen.params.getString("screen_name"));
        tabs.getTabAt(1).select();
        // Selecting a tab checks the matching menu item: tab 1 is practic, tab 2 is articles.
        assertTrue(nav.getMenu().findItem(R.id.nav_item_practic).isChecked());
        // After a rotation the toolbar still names the checked section.
        controller.recreate();
        // After recreate the controller holds a new instance, so the old reference must not be
        // reused.
        activity = controller.get();
        assertEquals(app.getString(R.string.nav_practic), activity.getSupportActionBar().getTitle());

        // Menu items drive the pager the other way: articles gives tab 2, practic tab 1.
        navigate(activity, R.id.nav_item_articles);
        assertEquals(2, currentTab(activity));
        navigate(activity, R.id.nav_item_practic);
        assertEquals(1, currentTab(activity));
    }

    @Test
    public void navigationMenuOpensSignalSettingsAndSimulator() {
        // The signal menu item shows only when pref_is_signal_tab_show is true.
        pref.edit().putBoolean(app.getString(R.string.pref_is_signal_tab_show), true).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.navigationView);

        assertTrue(nav.getMenu().findItem(R.id.nav_item_signal).isVisible());
        navigate(activity, R.id.nav_item_signal);
        assertTrue(content(activity) instanceof SignalFragment);

        navigate(activity, R.id.nav_item_settings);
        // Settings replace the whole content: settings_frame is shown and content_frame gone, and
        // LanguagesSettingsFragment lives in the framework fragment manager, not the support one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_frame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_frame).getVisibility());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.settings_frame) instanceof LanguagesSettingsFragment);

        navigate(activity, R.id.nav_item_simulator);
        assertEquals(SimulatorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signalItemIsHiddenUnlessRemoteConfigShowsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.navigationView);
        // Built with no pref_is_signal_tab_show stored, the signal item stays hidden.
        assertFalse(nav.getMenu().findItem(R.id.nav_item_signal).isVisible());
    }

    @Test
    public void choosingRussianStoresItDropsCachedTextsAndRestarts() throws IOException {
        // A cached study label is stored first so the test can see that choosing a language
        // removes it.
        pref.edit().putString(app.getString(R.string.pref_menu_item_study), "Study (cached)").apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 of the language dialog is Russian, as chooseLanguage checks.
        Intent restart = chooseLanguage(activity, 1);

        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.pref_language_settings), ""));
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertFalse(pref.contains(app.getString(R.string.pref_menu_item_study)));
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The restarted main screen runs in Russian: its buttons, menu and study lists.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The restarted activity's resources use the ru locale, so its button, menu and pages read
        // in Russian.
        assertEquals("ru", restarted.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Обучение", text(restarted, R.id.btnStudy, 0));
        NavigationView nav = restarted.findViewById(R.id.navigationView);
        assertEquals("Статьи", nav.getMenu().findItem(R.id.nav_item_articles).getTitle().toString());
        navigate(restarted, R.id.nav_item_study);
        // The study page of the restarted screen must load the Russian start-level asset, compared
        // against the raw file text.
        InfoFormacionFragment study = (InfoFormacionFragment) page(restarted, 0);
        assertEquals(asset("new_content_start_ru.json"),
                study.loadJSONFromAsset(app.getString(R.string.pref_user_level_start)));

        // The simulator's bar reads in Russian too, and all reads in English once English is chosen.
        SimulatorActivity simulator = Robolectric.buildActivity(SimulatorActivity.class).setup().get();
        // SimulatorActivity picks up Russian too, as the first item of its bottom bar shows.
        assertEquals("Рынок", ((BottomNavigationView) simulator.findViewById(R.id.bottomNavigationView))
                .getMenu().getItem(0).getTitle().toString());
        // Row 0 of the dialog switches back to English, and the activity built from its restart
        // shows English texts.
        MainActivity english = Robolectric.buildActivity(MainActivity.class, chooseLanguage(restarted, 0)).setup().get();
        assertEquals("Study", text(english, R.id.btnStudy, 0));
        nav = english.findViewById(R.id.navigationView);
        assertEquals("Articles", nav.getMenu().findItem(R.id.nav_item_articles).getTitle().toString());
    }

    @Test
    public void practiceAndSignalLinksOpenInTheBrowserWithTheReferrerPid() {
        // The INSTALL_REFERRER broadcast is stored as received in pref_referrer, and its pid value
        // 42 is what the links below get.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        referrer.putExtra("referrer", "utm_source=x&pid=42");
        app.sendBroadcast(referrer);
        shadowOf(getMainLooper()).idle();
        assertEquals("utm_source=x&pid=42", pref.getString(app.getString(R.string.pref_referrer), ""));
        // Page contents come from these stored HTML strings, loaded with loadDataWithBaseURL.
        pref.edit().putString(app.getString(R.string.pref_demo_content), "<p>demo</p>")
                .putString(app.getString(R.string.pref_signal_content), "<p>signal</p>")
                .putBoolean(app.getString(R.string.pref_is_signal_tab_show), true).apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(activity, R.id.btnPractic);
        // The practice page is page 1 of the pager that btnPractic opens.
        WebView practic = page(activity, 1).getView().findViewById(R.id.webView);
        assertEquals("<p>demo</p>", shadowOf(practic).getLastLoadDataWithBaseURL().data);
        FirebaseAnalytics.getLoggedEvents().clear();
        // shouldOverrideUrlLoading returns true for a web link and opens it in a browser with "-"
        // and the pid added at the very end, so name=demo becomes name=demo-42.
        assertTrue(shadowOf(practic).getWebViewClient()
                .shouldOverrideUrlLoading(practic, "https://broker-offer.example/offer/?lang=en&action=open&name=demo"));
        assertBrowser(activity, "https://broker-offer.example/offer/?lang=en&action=open&name=demo-42");
        assertEquals("click_ads", lastEventName());
        FirebaseAnalytics.getLoggedEvents().clear();
        // The first parameter after "?" is read as well.
        assertTrue(shadowOf(practic).getWebViewClient()
                .shouldOverrideUrlLoading(practic, "https://broker-offer.example/offer/?action=open&name=demo"));
        assertBrowser(activity, "https://broker-offer.example/offer/?action=open&name=demo-42");
        assertEquals("click_ads", lastEventName());
        FirebaseAnalytics.getLoggedEvents().clear();
        // A link without action=open still opens with the pid added, but logs no event.
        assertTrue(shadowOf(practic).getWebViewClient()
                .shouldOverrideUrlLoading(practic, "https://broker-offer.example/about"));
        assertBrowser(activity, "https://broker-offer.example/about-42");
        assertTrue(FirebaseAnalytics.getLoggedEvents().isEmpty());

        // The signal page follows the same rule for its own stored content and links.
        navigate(activity, R.id.nav_item_signal);
        WebView signal = content(activity).getView().findViewById(R.id.webView);
        assertEquals("<p>signal</p>", shadowOf(signal).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(signal).getWebViewClient()
                .shouldOverrideUrlLoading(signal, "https://broker-offer.example/offer/?lang=en&action=open&name=signal"));
        assertBrowser(activity, "https://broker-offer.example/offer/?lang=en&action=open&name=signal-42");
        assertEquals("click_ads", lastEventName());
        // A mailto link is not taken over: false leaves it to the web view, and no activity is
        // started.
        assertFalse(shadowOf(signal).getWebViewClient().shouldOverrideUrlLoading(signal, "mailto:desk@example.com"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Picks a language in the settings as a user would and returns the restart it asks for. */
    private static Intent chooseLanguage(MainActivity activity, int language) {
        navigate(activity, R.id.nav_item_settings);
        LanguagesSettingsFragment settings =
                (LanguagesSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settings_frame);
        ListView rows = settings.getView().findViewById(android.R.id.list);
        // Row 0 of the settings list is clicked, which opens the language dialog whose list is
        // read below.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Russian", languages.getAdapter().getItem(1));
        // Clicking through the shadow fires the dialog list's item listener for that index.
        shadowOf(languages).performItemClick(language);
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertBrowser(MainActivity activity, String url) {
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    private static String lastEventName() {
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getLoggedEvents();
        // Gives the name of the most recent event, and fails with an index error when none is
        // logged.
        return events.get(events.size() - 1).name;
    }

    private String asset(String name) throws IOException {
        try (Scanner scanner = new Scanner(app.getAssets().open(name), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Fragment page(MainActivity activity, int position) {
        ViewPager pager = content(activity).getView().findViewById(R.id.viewpager);
        // Reads the page fragment through the adapter's instantiateItem, the same call the pager
        // uses to get its pages.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static int currentTab(MainActivity activity) {
        View tabs = content(activity).getView();
        int page = ((ViewPager) tabs.findViewById(R.id.viewpager)).getCurrentItem();
        // The pager page and the selected tab must agree, so every tab check also checks that they
        // stay in step.
        assertEquals(page, ((TabLayout) tabs.findViewById(R.id.tabs)).getSelectedTabPosition());
        return page;
    }

    private static String text(MainActivity activity, int button, int child) {
        return ((TextView) ((ViewGroup) activity.findViewById(button)).getChildAt(child)).getText().toString();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted fragment transactions and callbacks finish before the
        // caller checks the screen.
        shadowOf(getMainLooper()).idle();
    }

    private static void navigate(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.navigationView);
        // performIdentifierAction runs the item's action by id without opening the drawer.
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }
}
