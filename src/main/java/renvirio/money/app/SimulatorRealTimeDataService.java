/*
 * Runs as a started service that every 15 seconds fetches USD prices for a set of crypto
 * currencies and rounds them. It broadcasts the prices inside the app for the simulator screen and
 * reprices each pair's open simulated deals. Each open deal gets a new profit, which is saved to
 * the database and broadcast. A deal whose loss reaches its whole stake is closed automatically,
 * recorded, logged to analytics and, if the setting allows, announced by a notification. onCreate
 * sets the broadcast manager, database helper and analytics before onStartCommand starts the
 * timer, and onDestroy stops it.
 */
package renvirio.money.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import renvirio.money.app.model.Deal;
import renvirio.money.app.ui.SplashScreen;
import renvirio.money.app.ui.simulatorv2.SimulatorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulatorRealTimeDataService extends Service {

    // how often to update the currency data in milliseconds
    private final long INTERVAL_UPDATE_CURRENCY = 15000;// 15 sec
    // tag used to cancel the request
    private final String REQUEST_CODE_ONLINE = "request_code_online";

    /**
     * One Timer thread runs the fetch task; the task only queues a request, so each tick returns
     * at once and the reply is handled in the Volley callbacks.
     */
    private Timer timer = new Timer();

    private DBHelper dbHelper;

    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    public void onCreate() {
        super.onCreate();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Shared database helper used for pair lookups, open deals, balance and closing.
        dbHelper = DBHelper.getInstance(this);

        // FireBase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each onStartCommand adds another repeating task to the same Timer, so a second start
        // makes two fetches per interval; with delay 0 the first fetch runs at once.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                makeRequestGetDataFromServer();
            }
        }, 0, INTERVAL_UPDATE_CURRENCY);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the repeating task; a cancelled Timer cannot schedule again, and this
        // instance is being destroyed.
        timer.cancel();
    }

    private void makeRequestGetDataFromServer() {

        // One call asks for seven symbols against USD; processOnlineData reads symbols from a
        // resource array, so each of them must be among these for its lookup to succeed.
        String url = "https://min-api.cryptocompare.com/data/pricemultifull?fsyms=BCH,BTC,DASH,ETH,LTC,XRP,ZEC&tsyms=USD";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("myLogs", "response: " + jsonObject);
                            // Only a response that parses as JSON reaches processing; parse errors
                            // and network errors are only logged.
                            processOnlineData(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("myLogs", "online data error");
                    }
                });

        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, REQUEST_CODE_ONLINE);
    }

    private void processOnlineData(JSONObject jsonObject) {
        try {
            JSONObject jsonRaw = jsonObject.getJSONObject("RAW");
            // Keys of RAW are looked up through this array, so its order sets the order of
            // updates.
            String[] from_currency_arr = getResources().getStringArray(R.array.array_pair_first_currency);

            for (int i = 0; i < from_currency_arr.length; i++) {
                String from_currency = from_currency_arr[i];

                // A symbol missing from RAW throws JSONException, which the catch outside the loop
                // takes, so the symbols after it are skipped for this tick.
                JSONObject objectCurrency = jsonRaw.getJSONObject(from_currency);
                JSONObject objectCurrencyInMoreDetail = objectCurrency.getJSONObject("USD"); // always USD

                // PRICE, HIGH24HOUR, LOW24HOUR, CHANGEPCT24HOUR and LASTUPDATE must all be
                // present, or the same catch ends the loop.
                double price = objectCurrencyInMoreDetail.getDouble("PRICE"); //value
                long lastUpdate = objectCurrencyInMoreDetail.getLong("LASTUPDATE"); // timestamp

                double high = objectCurrencyInMoreDetail.getDouble("HIGH24HOUR");
                double low = objectCurrencyInMoreDetail.getDouble("LOW24HOUR");
                double change = objectCurrencyInMoreDetail.getDouble("CHANGEPCT24HOUR");

                // USD is always the second currency
                processSnapshot(price, lastUpdate, from_currency,
                        "USD", high, low, change);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // update UI real time data
    ////////////////////////////////////////////////////////////////////////
    public void sendResultRealtimeData(String pair_currency, double value, long timestamp, double high, double low, double change) {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action get the rounded price and 24-hour stats.
        Intent intent = new Intent(SimulatorActivity.RECEIVER_SIMULATOR_REAL_TIME);
        intent.putExtra("pair_currency", pair_currency);
        intent.putExtra("value", value);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        intent.putExtra("change", change);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    ////////////////////////////////////////////////////////////////////////
    // update balance real time data
    ////////////////////////////////////////////////////////////////////////
    public void sendResultUpdateBalance() {
        // update top trader tab information
        Util.addRealTimeDatabaseTopTraderInfo(this);

        // Carries no extras; it only signals that the balance may have changed.
        Intent intent = new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_BALANCE);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    ////////////////////////////////////////////////////////////////////////
    // update profit value of open deal real time data
    ////////////////////////////////////////////////////////////////////////
    public void sendResultProfit(Deal deal, double value, long timestamp) {
        Intent intent = new Intent(SimulatorActivity.RECEIVER_SIMULATOR_PROFIT);
        // The deal is put as an extra carrying the profit and close price just set on it.
        intent.putExtra("item", deal);
        intent.putExtra("value", value);
        intent.putExtra("timestamp", timestamp);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sent when a deal has been closed automatically, with the deal marked closed and its close
     * time set.
     */
    public void sendResultUpdateDeal(Deal dealItem) {
        Intent intent = new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_DEAL_LIST);
        intent.putExtra("item", dealItem);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private void setPairCurrencyListener(String first_currency, String second_currency) {
        String pair_currency = first_currency + getString(R.string.simulator_pair_currency_splitter) + second_currency;
    }

    private void processSnapshot(double price, long lastUpdate, String first_currency, String second_currency, double high, double low, double change) {
        BigDecimal bd_value;
        BigDecimal bd_high;
        BigDecimal bd_low;
        BigDecimal bd_change;
        // The pair key joins the two currencies, such as BTC and USD, with a splitter taken from
        // resources.
        String pair_currency = first_currency + getString(R.string.simulator_pair_currency_splitter) + second_currency;
        // For example, a LASTUPDATE of 5 becomes 5000.
        long timestamp = lastUpdate * 1000L; // always need number of milliseconds
        // Values under 1 keep 5 decimals and others keep 2, rounding half up: 0.1234567 becomes
        // 0.12346 and 6543.219 becomes 6543.22; high and low follow the same rule.
        bd_value = price < 1 ? BigDecimal.valueOf(price).setScale(5, RoundingMode.HALF_UP)
                : BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP);
        final double new_value = bd_value.doubleValue();
        bd_high = high < 1 ? BigDecimal.valueOf(high).setScale(5, RoundingMode.HALF_UP)
                : BigDecimal.valueOf(high).setScale(2, RoundingMode.HALF_UP);
        final double new_high = bd_high.doubleValue();
        bd_low = low < 1 ? BigDecimal.valueOf(low).setScale(5, RoundingMode.HALF_UP)
                : BigDecimal.valueOf(low).setScale(2, RoundingMode.HALF_UP);
        final double new_low = bd_low.doubleValue();
        // The percent change always keeps 2 decimals, so -3.456 becomes -3.46.
        bd_change = BigDecimal.valueOf(change).setScale(2, RoundingMode.HALF_UP);
        final double new_change = bd_change.doubleValue();

        if (first_currency.equalsIgnoreCase("BTC"))
            Log.d("myLogs", "api crypto value: " + new_value);
        // The price is broadcast first, then the same rounded price reprices the open deals.
        sendResultRealtimeData(pair_currency, new_value, timestamp, new_high, new_low, new_change);
        // working with open deals
        workWithOpenDeals(first_currency, second_currency, new_value, timestamp);
    }

    private void workWithOpenDeals(String first_currency, String second_currency, double current_value, long timestamp) {
        // Read once per tick; defaults to true when the setting was never saved.
        boolean isNotificationClosedDealEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_notification_closed_deal_enabled), true);

        // Looks up the stored pair id for this currency pair; open deals are then fetched for that
        // id only.
        int pair_currency_id = dbHelper.getPairCurrencyByFirstAndSecondCurrency(first_currency, second_currency).getId();
        // Hint text for the close message, taken from preferences with a resource default.
        String close_deal_hint = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_simulator_dialog_close_deal_hint),
                        getString(R.string.simulator_dialog_close_deal_hint));

        for (Deal deal : dbHelper.getArrayListOpenDealsForSpecificPairCurrency(pair_currency_id)) {
            double open_price = deal.getOpenPrice();
            int sum = deal.getSum();
            int multiplier = deal.getMultiplier();
            double profit = 0;
            String direction;

            // A zero price would divide by zero in the formulas below, so such deals are skipped
            // and left unchanged this tick.
            if (open_price == 0 || current_value == 0)
                continue;

            // Position size: sum 100 at multiplier 10 gives amount 1000.
            int amount = multiplier * sum;

            direction = deal.getDirection();

            // Example with a non-USD first currency, amount 1000 and open price 100: UP at 110
            // gives ((1000/100)-(1000/110))*110 = 100; DOWN at 90 gives ((1000/90)-(1000/100))*90
            // = 100. UP at 90 gives -100, the whole stake, which triggers the auto-close below. A
            // direction matching neither constant keeps profit at 0.
            if (direction.equals(SimulatorActivity.TYPE_DEAL_DOWN)) {
                // calculating the Profit, if the market moves down
                if (deal.getPairCurrency().getFirstCurrency().equalsIgnoreCase("USD")) {
                    // lot rate denominated in percentage
                    profit = (open_price * amount - current_value * amount) / current_value;
                } else {
                    // another type pair currencies
                    // lot rate denominated in units of the surrendered currency
                    profit = ((amount / current_value) - (amount / open_price)) * current_value;
                }
            } else if (direction.equals(SimulatorActivity.TYPE_DEAL_UP)) {
                // calculating the Profit, if the market moves up
                if (deal.getPairCurrency().getFirstCurrency().equalsIgnoreCase("USD")) {
                    // lot rate denominated in percentage
                    profit = (current_value * amount - open_price * amount) / current_value;
                } else {
                    // another type pair currencies
                    // lot rate denominated in units of the surrendered currency
                    profit = ((amount / open_price) - (amount / current_value)) * current_value;
                }
            }

            // Profit is kept to 5 decimals, half up, before it is saved and broadcast.
            BigDecimal bd_profit = BigDecimal.valueOf(profit).setScale(5, RoundingMode.HALF_UP);
            profit = bd_profit.doubleValue();

            Log.d("myLogs", "crypto calculate profit[3]: " + profit);
            // processing Profit as a new Current Prises
            deal.setProfit(profit);
            deal.setClosePrice(current_value);
            sendResultProfit(deal, current_value, timestamp);
            // Saved for every open deal each tick, whether or not it is closed below.
            dbHelper.updateProfitOfDealAndClosedPrice(deal.getId(), profit, current_value);

            // the whole stake is lost: close the deal automatically
            double loss = -1 * sum;
            // Closes when profit is at or below minus the stake: with sum 100, any profit of -100
            // or less. The saved profit is then overwritten with exactly the loss, so the stored
            // value shows the stake lost rather than the larger computed figure.
            if (profit <= loss) {
                // get current time in millis and also
                // current balance in order to reduce balance
                dbHelper.updateProfitOfDealAndClosedPrice(deal.getId(), loss, current_value);
                long close_time_timestamp_deal = Calendar.getInstance().getTimeInMillis();
                deal.setDealOpen(false);
                deal.setTimestampCloseDeal(close_time_timestamp_deal);
                double balance = dbHelper.getBalance();
                // loss is -sum, so this is 0 and the balance passed below equals the one just
                // read.
                double minus_profit = loss + deal.getSum();
                // the second parameter is needed
                // in order to set the balance in case another special events which do not depend on input cases
                String dialogMessage = close_deal_hint
                        + " " + deal.getPairCurrency().getFirstCurrency() + deal.getPairCurrency().getSecondCurrency();
                // After the balance write, the deal is broadcast as closed, its id is recorded
                // with the close time, and a fail event goes to both analytics libraries. A
                // notification then shows the loss when enabled. The balance broadcast runs once
                // per open deal, closed or not.
                dbHelper.setBalance(minus_profit, balance + minus_profit, dialogMessage, close_time_timestamp_deal);
                // additional automatically closed deal
                sendResultUpdateDeal(deal);
                // insert number of closed deal for another statistics calculation
                dbHelper.insertClosedDeal(deal.getId(), close_time_timestamp_deal);
                // firebase analytics log
                logEventLotCloseFail(mFirebaseAnalytics);
                // yandex metrica log is working inside of logEventLotCloseFail method
                if (isNotificationClosedDealEnabled)
                    showNotificationClosedDeal(this, first_currency, second_currency, loss);
            }
            // refresh the Balance
            sendResultUpdateBalance();
        }
    }

    private void showNotificationClosedDeal(Context context, String first_currency, String second_currency, double profit_value) {
        // Each text part comes from app preferences, with a string resource as the default.
        SharedPreferences appSharedPrefs = context.getSharedPreferences(context.getString(R.string.pref_name), MODE_PRIVATE);
        String notification_closed_deal_text_start = appSharedPrefs.getString(context.getString(R.string.pref_notification_bonus_close_deal_text_start),
                context.getString(R.string.notification_bonus_close_deal_text_start));
        String notification_closed_deal_success = appSharedPrefs.getString(context.getString(R.string.pref_notification_bonus_close_deal_success),
                context.getString(R.string.notification_bonus_close_deal_success));
        String notification_closed_deal_fail = appSharedPrefs.getString(context.getString(R.string.pref_notification_bonus_close_deal_fail),
                context.getString(R.string.notification_bonus_close_deal_fail));

        String notification_text = "";
        String pair_currency = first_currency + "/" + second_currency;
        // This class passes only the loss here, so with a positive stake the fail branch runs:
        // -100.0 shows as '-$100.0'.
        if (profit_value == 0) {
            notification_text = notification_closed_deal_text_start + " " + pair_currency + " " + notification_closed_deal_success + " $" + "0.00";
        } else if (profit_value > 0) {
            notification_text = notification_closed_deal_text_start + " " + pair_currency + "  " + notification_closed_deal_success + " $" + profit_value;
        } else if (profit_value < 0) {
            notification_text = notification_closed_deal_text_start + " " + pair_currency + " " + notification_closed_deal_fail + " " + "-$" + (profit_value * -1);
        }

        Intent intent = new Intent(context, SplashScreen.class);
        // The channel id and the loader_type extra share the value closed_deal, which the splash
        // screen gets on tap.
        String NOTIFICATION_CHANNEL_CLOSED_DEAL = "closed_deal";
        intent.putExtra("loader_type", NOTIFICATION_CHANNEL_CLOSED_DEAL);
        // Request code 0 with FLAG_UPDATE_CURRENT: later closed-deal notifications reuse and
        // update one pending intent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before the builder uses it, as API 26 and later drop
        // notifications posted to a missing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_CLOSED_DEAL, context.getString(R.string.app_name), importance);
            channel.setDescription(context.getString(R.string.app_name));
            NM.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_CLOSED_DEAL);
        // BigTextStyle lets the long text with pair and amount show in full when expanded.
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(notification_text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification_text))
                .setLights(0xffff0000, 1000, 1000)
                .setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder.setSmallIcon(R.drawable.ic_push_icon);
        }
        // Id 1 is shared with the push notification, so either one replaces the other, and several
        // deals closing in one tick leave only the last message.
        NM.notify(1, builder.build());
    }

    /**
     * Logs the closed-lot event with result success to both analytics libraries.
     */
    private void logEventLotCloseSuccess(FirebaseAnalytics mFirebaseAnalytics) {
        // FireBase analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "emulator");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "emulator lot closed");
        bundle.putString("result", "success");

        mFirebaseAnalytics.logEvent("emulator_lot_closed", bundle);

        // YandexMetrica
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("category", "emulator");
        parameters.put("result", "success");
        YandexMetrica.reportEvent("emulator_lot_closed", parameters);
    }

    /**
     * Uses the same event name as the success logger, told apart only by the result parameter, and
     * sends it to both analytics libraries.
     */
    private void logEventLotCloseFail(FirebaseAnalytics mFirebaseAnalytics) {
        // FireBase analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "emulator");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "emulator lot closed");
        bundle.putString("result", "fail");

        // Uses the analytics instance set in onCreate, passed in as an argument.
        mFirebaseAnalytics.logEvent("emulator_lot_closed", bundle);

        // YandexMetrica
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("category", "emulator");
        parameters.put("result", "fail");
        YandexMetrica.reportEvent("emulator_lot_closed", parameters);
    }

    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
}
