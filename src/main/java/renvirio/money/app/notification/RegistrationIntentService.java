/*
 * Runs once per start intent on the IntentService worker thread. It fetches the current FCM token
 * and, if one exists, saves it, makes sure a random user uuid exists, computes the device's UTC
 * offset and registers all of these with the push server. A reply to the registration request
 * leads to a feed request, which replaces ArticlesTable when the stored article language differs
 * from the current language setting. When Util.isNetworkAvailable is false at either step,
 * SplashScreen is started instead. Every run ends with a REGISTRATION_COMPLETE local broadcast,
 * and SENT_TOKEN_TO_SERVER records whether the token step finished without an exception.
 */
package renvirio.money.app.notification;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import renvirio.money.app.AppController;
import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.ui.SplashScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};
    /**
     * Holds the current language setting, read in onHandleIntent and compared later in the article
     * response callback, so it must be set before that callback runs.
     */
    private String mLanguageValue;
    private final String LOG_TAG="myLogs";
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * The service itself, kept for the Toasts and network checks in the Volley callbacks.
     */
    private Context mContext;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mContext = this;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Initialize database
            dbHelper = DBHelper.getInstance(this);
            db = dbHelper.getWritableDatabase();

            mLanguageValue = sharedPreferences.getString(getString(R.string.pref_language_settings), getString(R.string.pref_default_language));

                // getToken returns null until Firebase has created a token. In that case the run
                // skips to the completion broadcast and leaves SENT_TOKEN_TO_SERVER as it was.
                String token = FirebaseInstanceId.getInstance().getToken();

                if (token != null && !TextUtils.isEmpty(token)) {
                    Log.i(TAG, "FCM Registration Token received");

                    Date currentTime = new Date();
                    long currentTimeLong = currentTime.getTime();
                    TimeZone timeZone = TimeZone.getDefault();
                    // getOffset gives milliseconds east of UTC, including any daylight saving in
                    // force at that instant.
                    int timeOffset = timeZone.getOffset(currentTimeLong);
                    // Integer division by 1000 drops any sub-second part of the offset.
                    int timeOffsetSeconds = timeOffset / 1000;

                    // For example, UTC+5:30 is 19800000 ms, so 19800 s gives hours 5, minutes
                    // (19800 % 3600) / 60 = 30 and seconds 0, formatted as 05:30:00. Java's / and
                    // % keep the sign, so UTC-3:30 gives -3:-30:00.
                    int hours = timeOffsetSeconds / 3600;
                    int minutes = (timeOffsetSeconds % 3600) / 60;
                    int seconds = timeOffsetSeconds % 60;

                    String timeOffsetHumanReadable = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                    String packageName = getApplicationContext().getPackageName();

                    SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                    String mUuid = prefs.getString(getString(R.string.pref_user_uuid), "");
                    String mPushyToken = prefs.getString(getString(R.string.pref_pushy_token), "");
                    if (TextUtils.isEmpty(mUuid)) {
                        // your id hasn't been created yet
                        // we create it here
                        mUuid = UUID.randomUUID().toString();
                        // The uuid is created once and persisted, so later runs and the push
                        // service send the same value.
                        prefs.edit().putString(getString(R.string.pref_user_uuid), mUuid).apply();
                    }

                    Log.d(LOG_TAG, "FCM Token: <hidden>");
                    Log.d(LOG_TAG, "FCM time: " + timeOffsetHumanReadable);
                    Log.d(LOG_TAG, "FCM language: " + mLanguageValue);
                    Log.d(LOG_TAG, "FCM uuid: " + mUuid);
                    Log.d(LOG_TAG, "FCM package: " + packageName);
                    Log.d(LOG_TAG, "FCM pushy_token: " + (TextUtils.isEmpty(mPushyToken) ? "<empty>" : "<hidden>"));

                    SharedPreferences prefs_fcm_token = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                    // The token is stored before any network step, so the push service can send it
                    // even if registration fails.
                    prefs_fcm_token.edit().putString(getString(R.string.pref_fcm_token), token).apply();

                    if (Util.isNetworkAvailable(this)) {

                        sendRegistrationToServer(token, timeOffsetHumanReadable, mLanguageValue, mUuid, packageName, mPushyToken);

                    } else {

                        // When Util.isNetworkAvailable is false the token is not sent at all. The
                        // splash screen opens, and the sent flag below is still set to true.
                        Intent intentMain = new Intent(this, SplashScreen.class);
                        // A service has no task of its own to start the activity in.
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentMain);

                    }

                    // Remember that the token has been sent to the server
                    sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();

                }
        } catch (Exception e) {
            // Any exception, including one from opening the database, marks the token as not sent,
            // and the completion broadcast below is still sent.
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify that registration has completed
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    // Send registration to the server
    private void sendRegistrationToServer(final String mFCMToken, final String mTimeZone, final String mLanguage, final String mUUID, final String mPackage, final String mPushyToken) {
        // Posts the token, offset, language, uuid and package name. Only a non-null reply body
        // leads on to the article fetch.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://" + getString(R.string.url_for_push) + "/app/user/registration", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d(LOG_TAG, "Response FCM: " + response);

                    // The network is checked again because the reply can arrive well after
                    // onHandleIntent has returned.
                    if (Util.isNetworkAvailable(mContext)) {

                        // Запрос статей
                        getArticles(mPushyToken, mFCMToken, mUUID);

                    } else {
                        Intent intentMain = new Intent(mContext, SplashScreen.class);
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentMain);
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (error.getMessage() != null) {
                        // Only errors with a message are shown and reported; an error without a
                        // message is ignored.
                        Toast.makeText(mContext, "Server Error", Toast.LENGTH_LONG).show();

                        // Yandex Metrica
                        Map<String, Object> eventErrorHttp = new HashMap<>();
                        eventErrorHttp.put("url", "response_send_token");
                        eventErrorHttp.put("error_message", error.getMessage());
                        YandexMetrica.reportEvent("http_error", eventErrorHttp);
                    }
                }
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the registration url
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", mPushyToken);
                params.put("fcm_token", mFCMToken);
                params.put("time_user", mTimeZone);
                params.put("language", mLanguage);
                params.put("uuid", mUUID);
                params.put("appname", mPackage);
                params.put("app_version_code", String.valueOf(10030));

                return params;
            }

        };

        strReq.setShouldCache(false);
        int socketTimeout = 5000;
        // This is the same retry policy as the feed requests: up to five attempts with timeouts of
        // 5, 10, 20, 40 and 80 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_register");
    }

    private void getArticles(final String mPushyToken, final String mFCMToken, final String mUUID) {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // The language the stored articles were loaded in, empty when none has been stored.
        final String mLanguageValueArticles = prefs.getString(getString(R.string.pref_article_language), "");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://" + getString(R.string.url_for_push) + "/app/feed/get", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONArray array = jObj.getJSONArray("data");

                        // For example, a stored "en" and a current "de" empty the table, insert
                        // the new articles and store "de". A later call with "de" leaves the table
                        // as it is, even if the feed has changed.
                        if (!mLanguageValue.equals(mLanguageValueArticles)) {

                            // Reopens the database through the helper obtained in onHandleIntent
                            // if the field is unset.
                            if (db == null) {
                                db = dbHelper.getWritableDatabase();
                            }

                            // Удаляем старые записи
                            db.delete("ArticlesTable", null, null);

                            // Because the delete runs first, an empty data array leaves the table
                            // empty while the language is still stored as loaded.
                            for (int i = 0; i < array.length(); i++){
                                JSONObject currentObject = array.getJSONObject(i);
                                int idArticle = currentObject.getInt("id");
                                String titleArticle = currentObject.getString("title");
                                String contentArticle = currentObject.getString("content");

                                Log.d(LOG_TAG, "id article: " + idArticle);

                                ContentValues cv = new ContentValues();
                                cv.put("id_article", idArticle);
                                cv.put("title", titleArticle);
                                cv.put("content", contentArticle);
                                db.insert("ArticlesTable", null, cv);
                            }

                            // These are written only after every insert has run. A JSONException
                            // midway leaves the table partly refilled and the old language stored,
                            // so the next call reloads.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(getString(R.string.pref_is_article_load), true);
                            editor.putString(getString(R.string.pref_article_language), mLanguageValue);
                            editor.apply();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (error.getMessage() != null) {
                        Toast.makeText(mContext, "Server Error", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "Login Error: " + error.getMessage());
                        Log.e(TAG, "Login Error: " + error.toString());

                        // Yandex Metrica
                        Map<String, Object> eventErrorHttp = new HashMap<>();
                        eventErrorHttp.put("url", "response_get_articles");
                        eventErrorHttp.put("error_message", error.getMessage());
                        YandexMetrica.reportEvent("http_error", eventErrorHttp);
                    }
                }
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the feed url
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", mPushyToken);
                params.put("fcm_token", mFCMToken);
                params.put("uuid", mUUID);
                // Unlike the push service's request, this one sends no id_article.
                params.put("app_version_code", String.valueOf(10030));
                return params;
            }

        };

        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "MainActivity");
    }
}
