package renvirio.money.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import renvirio.money.app.R;

/**
 * Whether the simulator chart was already shown in this simulator session, so its load event is
 * reported as "initial" the first time and as "reload" afterwards.
 */
public class EventsChartSimulatorUtil {

    /**
     * A new simulator session begins: the chart counts as not visited.
     */
    public static void resetIsVisitedChartFirstOnThisSessionSimulator(Context context) {
        getPreferences(context).edit()
                .putBoolean(context.getString(R.string.pref_is_visited_chart_simulator), false).apply();
    }

    /**
     * Returns whether the chart was visited before in this session, and marks it visited.
     */
    public static boolean isVisitedChartAlreadyOnThisSessionSimulator(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(R.string.pref_is_visited_chart_simulator);
        boolean isVisited = preferences.getBoolean(key, false);
        preferences.edit().putBoolean(key, true).apply();
        return isVisited;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }
}
