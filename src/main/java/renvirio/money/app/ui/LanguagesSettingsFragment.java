/*
 * Lets the user pick the app language from a list preference and, when it changes, switches the
 * locale, clears stored strings and restarts the main screen. onCreate fills the list item's
 * title, summary and dialog title from strings kept in the app's named preferences file, falling
 * back to resource strings when a key is absent. The fragment listens to its preference manager's
 * shared preferences only between onResume and onPause, so onSharedPreferenceChanged runs only
 * while the screen is in front. removeKeys deletes the stored strings before the restart, so later
 * reads that use a resource string as the default get the text of the new locale.
 */
package renvirio.money.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import java.util.Locale;

import renvirio.money.app.R;

/**
 * A {@link PreferenceFragment} that presents the application language settings.
 */
public class LanguagesSettingsFragment extends PreferenceFragment
                        implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Constructor.
     */
    public LanguagesSettingsFragment() {

    }

    /**
     * addPreferencesFromResource must run before findPreference; otherwise the list item does not
     * exist yet, findPreference returns null and the setters below throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.languages_settings);

        // Each label is read from this named file, and a missing key yields the resource string
        // passed as the default, which follows the current locale.
        SharedPreferences prefManager = getActivity().getSharedPreferences(
                getString(R.string.pref_name), Context.MODE_PRIVATE);

        String notification_language_title = prefManager.getString(getString(R.string.pref_notification_language_title),
                getString(R.string.notification_language_title));
        String notification_language_summary = prefManager.getString(getString(R.string.pref_notification_language_summary),
                getString(R.string.notification_language_summary));
        String notification_language_dialog = prefManager.getString(getString(R.string.pref_notification_language_dialog),
                getString(R.string.notification_language_dialog));

        // The key is a literal that must match the key in the languages_settings XML, and the cast
        // requires that entry to be a ListPreference.
        ListPreference languagePreference = (ListPreference)findPreference("pref_language_settings");
        languagePreference.setTitle(notification_language_title);
        languagePreference.setSummary(notification_language_summary);
        languagePreference.setDialogTitle(notification_language_dialog);
    }

    /**
     * Called for each changed key in the registered preferences, and only the language key leads
     * to any work.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_language_settings")) {
            // The chosen code is read back under the resource-string key and defaults to
            // pref_default_language; for example, a stored "en" gives new Locale("en").
            String languageToLoad = sharedPreferences.getString(getString(R.string.pref_language_settings),getString(R.string.pref_default_language));
            Locale locale = new Locale(languageToLoad);
            // The default locale and the resources configuration are set together, so both
            // Locale-based formatting and resource lookups use the new language.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // updateConfiguration changes these Resources in place, so getString calls made
            // through them afterwards resolve in the new locale.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            // The stored labels must be removed before MainActivity starts; apply updates the
            // in-memory preferences at once, so the new screen already reads them as absent.
            removeKeys();

            // With CLEAR_TOP, activities above an existing MainActivity are closed, and in the
            // default launch mode MainActivity itself is recreated in the new locale; setFlags
            // must come before addFlags because it replaces every flag already set.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Удаляет все сохраненные разделы
     */
    private void removeKeys()
    {
        SharedPreferences defaultPref = getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Every removal goes into this one editor and reaches the preferences together at the
        // single apply below; removing a key that is absent does nothing.
        SharedPreferences.Editor editor = defaultPref.edit();
        editor.remove(getActivity().getString(R.string.pref_name));
        editor.remove(getString(R.string.pref_next_lesson));
        editor.remove(getString(R.string.pref_prev_lesson));
        editor.remove(getString(R.string.pref_next_article));
        editor.remove(getString(R.string.pref_prev_article));
        editor.remove(getString(R.string.pref_menu_language));

        editor.remove(getString(R.string.pref_notification_language_title));
        editor.remove(getString(R.string.pref_notification_language_summary));
        editor.remove(getString(R.string.pref_notification_language_dialog));
        editor.remove(getString(R.string.pref_nav_practic));
        editor.remove(getString(R.string.pref_nav_study));
        editor.remove(getString(R.string.pref_nav_articles));
        editor.remove(getString(R.string.pref_nav_rating));
        editor.remove(getString(R.string.pref_nav_settings));
        editor.remove(getString(R.string.pref_menu_item_study));
        editor.remove(getString(R.string.pref_menu_item_study_hint));
        editor.remove(getString(R.string.pref_menu_item_practic));
        editor.remove(getString(R.string.pref_menu_item_practic_hint));
        editor.remove(getString(R.string.pref_menu_item_articles_hint));
        editor.remove(getString(R.string.pref_menu_item_articles));

        editor.remove(getString(R.string.pref_simulator_success));
        editor.remove(getString(R.string.pref_simulator_fail));
        editor.remove(getString(R.string.pref_simulator_profit));
        editor.remove(getString(R.string.pref_simulator_loss));
        editor.remove(getString(R.string.pref_simulator));
        editor.remove(getString(R.string.pref_simulator_open_order));

        editor.remove(getString(R.string.pref_simulator_start_cost));
        editor.remove(getString(R.string.pref_simulator_current_price));

        editor.remove(getString(R.string.pref_simulator_limit_profit));
        editor.remove(getString(R.string.pref_simulator_limit_loss));

        editor.remove(getString(R.string.pref_simulator_place_new_order));

        editor.remove(getString(R.string.pref_simulator_try_your_skills));
        editor.remove(getString(R.string.pref_simulator_open_demo));


        editor.remove(getString(R.string.pref_simulator_limit_profit_and_loss));

        editor.remove(getString(R.string.pref_simulator_profit_dollar));
        editor.remove(getString(R.string.pref_simulator_loss_dollar));
        editor.remove(getString(R.string.pref_simulator_close_price));
        editor.remove(getString(R.string.pref_simulator_place_order));

        editor.remove(getString(R.string.pref_simulator_close_order));

        editor.remove(getString(R.string.pref_simulator_quantity));
        editor.remove(getString(R.string.pref_simulator_leverage));

        editor.remove(getString(R.string.pref_simulator_open_new_order));
        editor.remove(getString(R.string.pref_simulator_open_down));
        editor.remove(getString(R.string.pref_simulator_open_up));
        editor.remove(getString(R.string.pref_simulator_title));



        editor.remove(getString(R.string.pref_rate_app_dialog_message));
        editor.remove(getString(R.string.pref_rate_app_cancel));
        editor.remove(getString(R.string.pref_rate_app_rate));
        editor.remove(getString(R.string.pref_rate_app_dialog_message_on_google_play));
        editor.remove(getString(R.string.pref_rate_app_on_google_play));

        editor.remove(getString(R.string.pref_profile_connect_fb));
        editor.remove(getString(R.string.pref_profile_you));
        editor.remove(getString(R.string.pref_profile_capital));
        editor.remove(getString(R.string.pref_profile_money));
        editor.remove(getString(R.string.pref_profile_profit_deal));
        editor.remove(getString(R.string.pref_profile_all_deal));
        editor.remove(getString(R.string.pref_profile_start));
        editor.remove(getString(R.string.pref_profile_top_date1));
        editor.remove(getString(R.string.pref_profile_top_date2));
        editor.remove(getString(R.string.pref_profile_top1));
        editor.remove(getString(R.string.pref_profile_top2));
        editor.remove(getString(R.string.pref_unlock_level));

        editor.remove(getString(R.string.pref_quiz_result_title));
        editor.remove(getString(R.string.pref_quiz_result_description));
        editor.remove(getString(R.string.pref_quiz_result_go_to_lessons));
        editor.remove(getString(R.string.pref_quiz_preview_description1));
        editor.remove(getString(R.string.pref_quiz_preview_description2));
        editor.remove(getString(R.string.pref_quiz_preview_start_test));
        editor.remove(getString(R.string.pref_test_for_medium));
        editor.remove(getString(R.string.pref_test_for_pro));
        editor.remove(getString(R.string.pref_quiz_access_medium));
        editor.remove(getString(R.string.pref_quiz_access_pro));
        editor.remove(getString(R.string.pref_start_level));
        editor.remove(getString(R.string.pref_medium_level));
        editor.remove(getString(R.string.pref_pro_level));

        editor.remove(getString(R.string.pref_profile));
        editor.remove(getString(R.string.pref_time_deal_m));
        editor.remove(getString(R.string.pref_simulator_invest));
        editor.remove(getString(R.string.pref_simulator_time));
        editor.remove(getString(R.string.pref_simulator_up));
        editor.remove(getString(R.string.pref_simulator_down));
        editor.remove(getString(R.string.pref_simulator_hint_summa1));
        editor.remove(getString(R.string.pref_simulator_hint_summa2));
        editor.remove(getString(R.string.pref_nav_signal));

        // apply changes the in-memory preferences immediately and writes to disk in the background
        // without reporting failure, whereas commit blocks and returns a boolean.
        editor.apply();
    }

    /**
     * Registers a shared preference change listener that gets notified when preferences change.
     */
    @Override
    public void onResume()
    {
        // The listener is registered on the preference manager's file, which is where the
        // ListPreference saves its value.
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    /**
     * Unregisters a shared preference change listener that gets notified when preferences change.
     */
    @Override
    public void onPause() {
        // Unregistering here means a language value written while the screen is paused does not
        // trigger the locale switch and restart.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
