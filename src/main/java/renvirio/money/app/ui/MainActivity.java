package renvirio.money.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

import renvirio.money.app.R;
import renvirio.money.app.model.Translate;
import renvirio.money.app.notification.QuickstartPreferences;
import renvirio.money.app.notification.RegistrationIntentService;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;

/**
 * Main screen: the section buttons of MainFragment first, then the study, practice and articles
 * tabs (TabsFragment), the signal page and the language settings, reached from those buttons or
 * from the navigation drawer. Back from any section returns to the section buttons.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "myLogs";

    // Positions of the items in menu_main_navigation. TabsFragment reports its tabs study,
    // practice and articles as items 1, 2 and 4 (and a tab 3 as item 3), so the simulator is item
    // 3 and item 0 is the main screen.
    static final int MENU_ITEM_HOME = 0;
    static final int MENU_ITEM_STUDY = 1;
    static final int MENU_ITEM_PRACTIC = 2;
    static final int MENU_ITEM_SIMULATOR = 3;
    static final int MENU_ITEM_ARTICLES = 4;
    static final int MENU_ITEM_SIGNAL = 5;
    static final int MENU_ITEM_SETTINGS = 6;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private FrameLayout mContentFrame;
    private FrameLayout mSettingsFrame;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locale
        SharedPreferences languageSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        final String appLanguage =
                languageSharedPreferences.getString(getString(R.string.pref_language_settings),
                        getString(R.string.pref_default_language));

        // The saved language is applied before setContentView so the layout, the menu and the
        // fallback texts are read in that language.
        Locale locale = new Locale(appLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mContentFrame = (FrameLayout) findViewById(R.id.content_frame);
        mSettingsFrame = (FrameLayout) findViewById(R.id.settings_frame);

        mNavigationView = (NavigationView) findViewById(R.id.navigationView);
        setNavigationMenuTitles();
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                mDrawerLayout.closeDrawer(GravityCompat.START);

                switch (item.getItemId()) {
                    case R.id.nav_item_home:
                        showMainFragment();
                        break;
                    case R.id.nav_item_study:
                        selectedItem(1);
                        break;
                    case R.id.nav_item_practic:
                        selectedItem(2);
                        break;
                    case R.id.nav_item_articles:
                        selectedItem(3);
                        break;
                    case R.id.nav_item_simulator:
                        selectedItem(4);
                        // The simulator is a screen of its own, so the current item stays checked.
                        return false;
                    case R.id.nav_item_signal:
                        showFragment(new SignalFragment());
                        selectedMenuItem(MENU_ITEM_SIGNAL);
                        break;
                    case R.id.nav_item_settings:
                        showLanguagesSettings();
                        break;
                }
                return true;
            }
        });

        if (savedInstanceState == null) {
            showMainFragment();

            // Registers the FCM token with the server and reloads the articles when the language
            // has changed. LanguagesSettingsFragment restarts this activity after a change, so the
            // new language is sent from here.
            startService(new Intent(this, RegistrationIntentService.class));
        } else if (getFragmentManager().findFragmentById(R.id.settings_frame) != null) {
            // The language settings were restored into their container: show it again.
            mContentFrame.setVisibility(View.GONE);
            mSettingsFrame.setVisibility(View.VISIBLE);
        }

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
                Log.d(TAG, "Registration complete, token sent to server: " + sentToken);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    /**
     * The navigation view restores its checked item after a recreation (e.g. a rotation), the
     * toolbar does not: its title is set again from that item.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Menu menu = mNavigationView.getMenu();
        for (int n = 0; n < menu.size(); n++) {
            if (menu.getItem(n).isChecked()) {
                selectedMenuItem(n);
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Menu titles are read like the Translate texts: a stored translation in the pref_name
     * preferences first, the bundled string otherwise. The signal item shows only when the remote
     * config flag that SplashScreen copies into pref_is_signal_tab_show is on.
     */
    private void setNavigationMenuTitles() {
        SharedPreferences pref = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        Menu menu = mNavigationView.getMenu();

        menu.getItem(MENU_ITEM_STUDY).setTitle(pref.getString(
                getString(R.string.pref_nav_study), getString(R.string.nav_study)));
        menu.getItem(MENU_ITEM_PRACTIC).setTitle(pref.getString(
                getString(R.string.pref_nav_practic), getString(R.string.nav_practic)));
        menu.getItem(MENU_ITEM_SIMULATOR).setTitle(new Translate(this).getSimulator());
        menu.getItem(MENU_ITEM_ARTICLES).setTitle(pref.getString(
                getString(R.string.pref_nav_articles), getString(R.string.nav_articles)));
        menu.getItem(MENU_ITEM_SIGNAL).setTitle(pref.getString(
                getString(R.string.pref_nav_signal), getString(R.string.nav_signal)));
        menu.getItem(MENU_ITEM_SIGNAL).setVisible(
                pref.getBoolean(getString(R.string.pref_is_signal_tab_show), false));
        menu.getItem(MENU_ITEM_SETTINGS).setTitle(pref.getString(
                getString(R.string.pref_nav_settings), getString(R.string.nav_settings)));
    }

    /**
     * Opens a section: 1 study, 2 practice and 3 articles as tabs of TabsFragment, 4 the
     * simulator screen.
     */
    public void selectedItem(int item) {
        switch (item) {
            case 1:
                showTabs(0, MENU_ITEM_STUDY);
                break;
            case 2:
                showTabs(1, MENU_ITEM_PRACTIC);
                break;
            case 3:
                showTabs(2, MENU_ITEM_ARTICLES);
                break;
            case 4:
                startActivity(new Intent(this, SimulatorActivity.class));
                break;
        }
    }

    /**
     * Checks item n of the navigation menu and shows its title in the toolbar (the app name for
     * the main screen).
     */
    public void selectedMenuItem(int n) {
        MenuItem item = mNavigationView.getMenu().getItem(n);
        item.setChecked(true);
        getSupportActionBar().setTitle(n == MENU_ITEM_HOME ? getString(R.string.app_name) : item.getTitle());
    }

    private void showTabs(int tabPosition, int menuItem) {
        TabsFragment tabsFragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putInt(getString(R.string.pref_tab_position), tabPosition);
        tabsFragment.setArguments(args);

        showFragment(tabsFragment);
        selectedMenuItem(menuItem);
    }

    private void showMainFragment() {
        showFragment(new MainFragment());
        selectedMenuItem(MENU_ITEM_HOME);
    }

    /**
     * Puts the fragment in content_frame in place of everything the support fragment manager
     * holds: TabsFragment adds its pages to this activity's manager, so they go with it.
     */
    private void showFragment(Fragment fragment) {
        hideLanguagesSettings();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            transaction.remove(added);
        }
        transaction.add(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * LanguagesSettingsFragment is a framework fragment, so it lives in its own container under
     * the framework fragment manager and is shown instead of content_frame.
     */
    private void showLanguagesSettings() {
        mContentFrame.setVisibility(View.GONE);
        mSettingsFrame.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_frame, new LanguagesSettingsFragment())
                .commit();
        selectedMenuItem(MENU_ITEM_SETTINGS);
    }

    private void hideLanguagesSettings() {
        android.app.Fragment settingsFragment = getFragmentManager().findFragmentById(R.id.settings_frame);
        if (settingsFragment != null) {
            getFragmentManager().beginTransaction().remove(settingsFragment).commit();
        }
        mSettingsFrame.setVisibility(View.GONE);
        mContentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mSettingsFrame.getVisibility() == View.VISIBLE
                || !(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment)) {
            // Back from a section returns to the section buttons.
            showMainFragment();
        } else {
            super.onBackPressed();
        }
    }
}
