/*
 * Robolectric tests for how SplashScreen starts. With a network, it stores the remote config
 * defaults in the app's named preferences file, starts MainActivity and finishes itself. With no
 * active network, it shows a retry panel and starts nothing, even after retry is clicked.
 */
package renvirio.money.app.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renvirio.money.app.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void onlineCopiesRemoteConfigDefaultsAndOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs the work SplashScreen posted to the main looper during setup before the checks
        // below.
        shadowOf(getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No fetch source is named, so the values come from xml/remote_config_defaults.
        SharedPreferences pref = app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean(app.getString(R.string.pref_is_signal_tab_show), false));
        assertEquals(5, pref.getInt(app.getString(R.string.pref_simulator_ads_number_click), 0));
        // Only part of the stored string is checked.
        assertTrue(pref.getString(app.getString(R.string.pref_demo_content), "").contains("action=open"));
    }

    @Test
    public void offlineShowsTheRetryPanelAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network info makes the device look offline to code that asks
        // ConnectivityManager for the active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.linNoInternet).getVisibility());
        splash.findViewById(R.id.btnRepeat).performClick();
        shadowOf(getMainLooper()).idle();
        // Retrying while still offline starts no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
