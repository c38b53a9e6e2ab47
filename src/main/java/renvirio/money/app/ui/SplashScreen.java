/*
 * Launch screen that does per-launch bookkeeping and reports push-notification opens. It then
 * fetches Firebase Remote Config and copies the values into the shared preferences other screens
 * read, such as the signal HTML used by SignalFragment and the rate-dialog switch used by
 * QuizResultFragment. After storing them, it routes to SimulatorActivity or MainActivity according
 * to the optional "loader_type" extra. Without a network it shows a retry panel instead of the
 * loader. The fetch starts from onCreate, the retry button or onRestart.
 */
package renvirio.money.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.AppController;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;
import renvirio.money.app.util.AlarmUtil;
import renvirio.money.app.view.PlayGifView;

public class SplashScreen extends AppCompatActivity {
    private PlayGifView viewGif;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Null when the launching intent has no "loader_type" extra, which routes to MainActivity.
     */
    private String mLoaderType = null;
    private LinearLayout linNoInternet;
    private Button btnRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        Intent i = getIntent();
        if (i.hasExtra("loader_type")) {
            mLoaderType = i.getStringExtra("loader_type");
        }
        // Set alarm anyway
        AlarmUtil.setAlarmTypeEverydayBonus(this);
        // This bookkeeping runs before the network check, so it happens on every onCreate, online
        // or not.
        Util.setFirstLaunchOrNot(this);
        Util.setCountVisits(this);
        Util.setToZeroCountClicks(this);
        Util.setAllowShowRateAppAtThisSession(this, true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults from remote_config_defaults give every getter a value even if no fetch has
        // ever succeeded.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // With developer mode off, the library can throttle frequent fetches. A throttled fetch
        // completes unsuccessfully, and processing then uses the last activated or default values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Only a "push" extra equal to "click" counts as a push open. That single open is reported
        // three times: to Firebase, AppController and Yandex Metrica.
        if (extras != null && extras.containsKey("push")
                && intent.hasExtra("push")
                && intent.getStringExtra("push").equals("click")) {
            // var 1 - send push_open
            Bundle bundleFirebase = new Bundle();
            bundleFirebase.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "push");
            mFirebaseAnalytics.logEvent("push_open", bundleFirebase);

            // var 2 - send push_open
            AppController.getInstance().trackEvent(
                    "Push",
                    "Push click",
                    "Push click");

            // var 3 - send push_open
            // Send event to Yandex
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("category", "push");
            YandexMetrica.reportEvent("push_open", eventValue);

        }

        linNoInternet = (LinearLayout) findViewById(R.id.linNoInternet);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
        viewGif = (PlayGifView) findViewById(R.id.viewGif);
        viewGif.setImageResource(R.drawable.loader);

        // The fetch starts only when a network is reported; otherwise the retry panel replaces the
        // loader.
        if(Util.isNetworkAvailable(this)) {
            linNoInternet.setVisibility(View.GONE);
            viewGif.setVisibility(View.VISIBLE);
            handleRemoteConfig();
        } else {
            linNoInternet.setVisibility(View.VISIBLE);
            viewGif.setVisibility(View.GONE);
        }

        // Retry fetches only if a network is now reported. It changes the visibility of neither
        // the panel nor the loader.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Util.isNetworkAvailable(SplashScreen.this)) {
                    handleRemoteConfig();
                }
            }
        });

    }

    private void handleRemoteConfig() {
        // Cache expiration of 0 seconds: every fetch goes to the server.
        mFirebaseRemoteConfig.fetch(0L)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Fetched values take effect only after activateFetched; after a failure,
                        // the previously active values stay in use.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        // The listener is scoped to this activity and is removed in onStop. If the
                        // user leaves before the fetch completes, onRestart fetches again.
                        processRemoteConfigValues();
                    }
                });
    }

    private void processRemoteConfigValues() {
        // Each value is read, and all of them are then saved in one editor, so a single apply
        // writes them together.
        long rateAppStep = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_rate_app_step));
        boolean isRateAppShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_rate_app_show));
        long typeAds = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_type_ads));
        long stepAds = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_step_ads));
        String demoContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_demo_content));
        String signalContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_signal_content));
        boolean isSignalTabShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_signal_tab_show));
        boolean isSimulatorBannerShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_simulator_banner_show));
        String simulatorBanner = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_simulator_banner));
        long simulatorAdsNumberClick = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_simulator_ads_number_click));
        String simulatorTabContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_simulator_tab_content));
        boolean isSupportShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_support_show));

        SharedPreferences pref =
                getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Remote config longs are narrowed to int by keeping the low 32 bits: 5 stays 5, but
        // 4294967301 also becomes 5.
        editor.putInt(getString(R.string.pref_rate_app_step), (int) rateAppStep);
        editor.putBoolean(getString(R.string.pref_is_rate_app_show), isRateAppShow);
        editor.putInt(getString(R.string.pref_type_ads), (int) typeAds);
        editor.putInt(getString(R.string.pref_count_step_ads), (int) stepAds);
        editor.putString(getString(R.string.pref_demo_content), demoContent);
        editor.putString(getString(R.string.pref_signal_content), signalContent);
        editor.putBoolean(getString(R.string.pref_is_signal_tab_show), isSignalTabShow);
        editor.putBoolean(getString(R.string.pref_is_simulator_banner_show), isSimulatorBannerShow);
        editor.putString(getString(R.string.pref_simulator_banner), simulatorBanner);
        editor.putInt(getString(R.string.pref_simulator_ads_number_click), (int) simulatorAdsNumberClick);
        editor.putString(getString(R.string.pref_simulator_tab_content), simulatorTabContent);
        editor.putBoolean(getString(R.string.pref_is_support_show), isSupportShow);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // values, so the screen started next reads them.
        editor.apply();

        goToNextScreen();
    }

    private void goToNextScreen() {
        // Routing: "everyday_bonus" in any letter case logs local_push_open and opens simulator
        // position 3. "closed_deal" opens position 1 and passes the type on. Any other non-empty
        // value starts nothing, so this screen stays open showing the loader.
        if (!TextUtils.isEmpty(mLoaderType)) {
            if (mLoaderType.equalsIgnoreCase("everyday_bonus")) {
                Bundle bundleFirebase = new Bundle();
                mFirebaseAnalytics.logEvent("local_push_open", bundleFirebase);
                YandexMetrica.reportEvent("local_push_open", new HashMap<String, Object>());
                Intent intent = new Intent(SplashScreen.this, SimulatorActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back does not return to the
                // loader.
                finish();
            } else if (mLoaderType.equalsIgnoreCase("closed_deal")) {
                Intent intent = new Intent(SplashScreen.this, SimulatorActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("loader_type", "closed_deal");
                startActivity(intent);
                finish();
            }
        } else {
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onRestart() {
        // Both conditions are needed. A finishing activity must not start a fetch. A hidden loader
        // means the no-internet panel is showing, and there fetching waits for the retry button.
        super.onRestart();
        // Still on the loader: the fetch's listener went with onStop, so the fetch runs again.
        if (!isFinishing() && viewGif.getVisibility() == View.VISIBLE) handleRemoteConfig();
    }
}
