package renvirio.money.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.facebook.Profile;
import com.google.firebase.database.FirebaseDatabase;
import com.mopub.mobileads.MoPubInterstitial;
import com.scichart.charting.visuals.annotations.IAnnotation;
import com.scichart.extensions.builders.SciChartBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.model.Deal;
import renvirio.money.app.model.TimeChart;
import renvirio.money.app.model.TypeChart;
import renvirio.money.app.model.scichart.PriceBar;
import renvirio.money.app.ui.InterstitialDialog;

/**
 * Helpers shared by the screens: launch and click counters with the ads they trigger, network
 * state, the simulator's chart settings and market hours, and the top-trader record.
 */
public class Util {

    /**
     * Values of pref_type_ads: which ad the simulator shows.
     */
    private static final int TYPE_ADS_MOPUB = 1;
    private static final int TYPE_ADS_DIALOG = 2;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private Context mContext;

    public Util(Context context) {
        mContext = context;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    /**
     * Counts a content click; every pref_count_step_ads-th one loads the interstitial, which the
     * caller shows once it is loaded. A step of 0 or less shows none.
     */
    public void showInterstitial(MoPubInterstitial interstitial) {
        SharedPreferences preferences = getPreferences(mContext);
        int countClicks = preferences.getInt(mContext.getString(R.string.pref_count_clicks), 0) + 1;
        preferences.edit().putInt(mContext.getString(R.string.pref_count_clicks), countClicks).apply();

        int stepAds = preferences.getInt(mContext.getString(R.string.pref_count_step_ads), 0);
        if (stepAds > 0 && countClicks % stepAds == 0) {
            interstitial.load();
        }
    }

    /**
     * Width of the widest item view of the adapter, to size a popup list to its content.
     */
    public int measureContentWidth(ListAdapter listAdapter) {
        ViewGroup measureParent = new FrameLayout(mContext);
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // A recycled view can be reused only for an item of the same view type.
            int positionType = listAdapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            itemView = listAdapter.getView(i, itemView, measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        return maxWidth;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Writes the user's simulator figures under top_traders/<uuid>: capital (free balance plus
     * open deals), profit of all deals, free money, number of deals and the Facebook name if the
     * user has connected. Nothing is written before the user has a uuid (registration).
     */
    public static void addRealTimeDatabaseTopTraderInfo(Context context) {
        String uuid = getPreferences(context).getString(context.getString(R.string.pref_user_uuid), "");
        if (uuid.isEmpty()) {
            return;
        }

        DBHelper dbHelper = DBHelper.getInstance(context);
        ArrayList<Deal> openDeals = dbHelper.getArrayListOpenDeals();
        ArrayList<Deal> closedDeals = dbHelper.getArrayListClosedDeals();
        double money = dbHelper.getBalance();
        double openProfit = dbHelper.getSumOfCurrentProfit();
        double capital = money + dbHelper.getSumOfCurrentInvestedSum() + openProfit;
        double profit = openProfit;
        for (Deal deal : closedDeals) {
            profit += deal.getProfit();
        }
        Profile profile = Profile.getCurrentProfile();

        Map<String, Object> trader = new HashMap<>();
        trader.put("uuid", uuid);
        trader.put("name", profile != null ? profile.getName() : "");
        trader.put("capital", capital);
        trader.put("profit", profit);
        trader.put("money", money);
        trader.put("count_deals", openDeals.size() + closedDeals.size());

        FirebaseDatabase.getInstance().getReference("top_traders").child(uuid).setValue(trader);
    }

    /**
     * pref_is_first_launch is true on the very first launch and false on every later one.
     */
    public static void setFirstLaunchOrNot(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(R.string.pref_is_first_launch);
        preferences.edit().putBoolean(key, !preferences.contains(key)).apply();
    }

    /**
     * Counts launches of the app.
     */
    public static void setCountVisits(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(R.string.pref_count_visits);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    /**
     * Starts the content click count (see showInterstitial) again from 0.
     */
    public static void setToZeroCountClicks(Context context) {
        getPreferences(context).edit().putInt(context.getString(R.string.pref_count_clicks), 0).apply();
    }

    public static void setAllowShowRateAppAtThisSession(Context context, boolean allow) {
        getPreferences(context).edit().putBoolean(context.getString(R.string.pref_allow_show_rate_app), allow).apply();
    }

    /**
     * Counts a click in the simulator (see countClickAdsSimulator).
     */
    public static void countClickSimulator(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(R.string.pref_count_clicks_simulator);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    /**
     * Once the simulator clicks reach pref_simulator_ads_number_click, shows the ad of
     * pref_type_ads (the MoPub interstitial, loaded and shown by its listener, or the own web
     * dialog) and starts counting again. A number of 0 or less shows none.
     */
    public static void countClickAdsSimulator(Context context, MoPubInterstitial interstitial) {
        SharedPreferences preferences = getPreferences(context);
        int countClicks = preferences.getInt(context.getString(R.string.pref_count_clicks_simulator), 0);
        int numberClicks = preferences.getInt(context.getString(R.string.pref_simulator_ads_number_click), 0);
        if (numberClicks <= 0 || countClicks < numberClicks) {
            return;
        }

        if (preferences.getInt(context.getString(R.string.pref_type_ads), TYPE_ADS_MOPUB) == TYPE_ADS_DIALOG) {
            new InterstitialDialog().showDialog(context);
        } else {
            interstitial.load();
        }
        preferences.edit().putInt(context.getString(R.string.pref_count_clicks_simulator), 0).apply();
    }

    /**
     * The chart timeframes, ids from 0; the one with selectedId (else the first) is selected.
     */
    public static ArrayList<TimeChart> getArrayListTimeChart(Context context, int selectedId) {
        ArrayList<TimeChart> result = new ArrayList<>();
        result.add(new TimeChart(0, "1m", "1minute", MINUTE, false));
        result.add(new TimeChart(1, "5m", "5minutes", 5 * MINUTE, false));
        result.add(new TimeChart(2, "15m", "15minutes", 15 * MINUTE, false));
        result.add(new TimeChart(3, "1h", "1hour", HOUR, false));
        result.add(new TimeChart(4, "8h", "8hours", 8 * HOUR, false));
        result.add(new TimeChart(5, "1D", "1day", DAY, false));
        result.add(new TimeChart(6, "7D", "7days", 7 * DAY, false));
        result.add(new TimeChart(7, "1M", "1month", 30 * DAY, false));

        boolean isSelected = false;
        for (TimeChart timeChart : result) {
            if (timeChart.getId() == selectedId) {
                timeChart.setSelected(true);
                isSelected = true;
            }
        }
        if (!isSelected) {
            result.get(0).setSelected(true);
        }
        return result;
    }

    /**
     * The chart types: 1 candlesticks, 2 line; the one with selectedId (else candlesticks) is
     * selected.
     */
    public static ArrayList<TypeChart> getArrayListTypeChart(Context context, int selectedId) {
        ArrayList<TypeChart> result = new ArrayList<>();
        result.add(new TypeChart(1, R.drawable.ic_done_white_24dp, false));
        result.add(new TypeChart(2, R.drawable.ic_edit_white_24dp, false));

        boolean isSelected = false;
        for (TypeChart typeChart : result) {
            if (typeChart.getId() == selectedId) {
                typeChart.setSelected(true);
                isSelected = true;
            }
        }
        if (!isSelected) {
            result.get(0).setSelected(true);
        }
        return result;
    }

    /**
     * The market is closed on Saturday and Sunday (device time zone).
     */
    public static boolean isDayOfWeekForShowChart() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
    }

    public static long getCurrentTimestamp() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Next Monday 00:00 local time, when the market opens again.
     */
    public static long getEndTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        do {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return calendar.getTimeInMillis();
    }

    /**
     * The bar for a live price at timestampMs. Within the period of lastBar (bars of
     * timeChart.getTimestamp() ms, aligned on lastBar) it is lastBar updated, with the very same
     * Date object so the chart rewrites the last candle; later it is a new bar starting at the
     * start of its period.
     */
    public static PriceBar getPriceBarFromValueAndTimestamp(PriceBar lastBar, TimeChart timeChart, long timestampMs, double price) {
        long period = timeChart.getTimestamp();
        long lastStart = lastBar.getDate().getTime();
        if (timestampMs < lastStart + period) {
            return new PriceBar(lastBar.getDate(), lastBar.getOpen(), Math.max(lastBar.getHigh(), price),
                    Math.min(lastBar.getLow(), price), price);
        }
        long start = lastStart + (timestampMs - lastStart) / period * period;
        return new PriceBar(new Date(start), price, price, price, price);
    }

    /**
     * Orange price label on the Y axis at y, matching the orange last-price line the chart draws
     * with it. n is not used: every caller asks for this one kind of marker (n = 1).
     */
    public static IAnnotation getAxisMarker(Context context, double y, int n) {
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        return SciChartBuilder.instance().newAxisMarkerAnnotation()
                .withY1(y)
                .withBackgroundColor(0xFFFFA500)
                .withFontStyle(fontSize, Color.WHITE)
                .build();
    }
}
