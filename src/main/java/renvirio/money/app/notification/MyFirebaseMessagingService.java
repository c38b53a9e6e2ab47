/*
 * Receives a Firebase push, requests articles from the feed endpoint, stores every returned
 * article in ArticlesTable, and posts one notification for the last article in the response.
 * onMessageReceived reads an optional id_article from the push data and the tokens and uuid saved
 * by the registration flow. It starts the request only when Util.isNetworkAvailable returns true.
 * The Volley response callback uses the db field opened in onMessageReceived, and showNotification
 * then reads the whole table back as a list for the tap intent. Request errors with a message are
 * logged and reported to Yandex Metrica, and no notification is posted for them.
 */
package renvirio.money.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.AppController;
import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.model.FeedArticle;
import renvirio.money.app.ui.FeedArticleItemActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String mTitleNotification;
    private String mContentNotification;
    private final String LOG_TAG = "myLogs";
    /**
     * This is the article id sent with the feed request. It is kept between messages on the same
     * instance, so a push without a usable id_article resends the previous id, or 0 on a new
     * instance.
     */
    private int mIdArticle = 0;

    // Notification Channels
    public static final String NOTIFICATION_CHANNEL = "FoxTrading";

    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private ContentValues cv;

    @Override
    public void onMessageReceived(RemoteMessage message){

        Map<String, String> data = message.getData();
        if (data.containsKey("id_article")) {
            String idArticleString = data.get("id_article");
            if (!TextUtils.isEmpty(idArticleString)) {
                // Integer.parseInt throws NumberFormatException on non-numeric text, which ends
                // this call before any request is made.
                mIdArticle = Integer.parseInt(idArticleString);
            }
        }

        dbHelper = DBHelper.getInstance(this);
        // The database is opened here because the response callback and getArrayList later write
        // to and read from this field.
        db = dbHelper.getWritableDatabase();
        cv = new ContentValues();

        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // All three default to an empty string when nothing was saved, and are then sent as is.
        String mFCMToken = prefs.getString(getString(R.string.pref_fcm_token), "");
        String mPushyToken = prefs.getString(getString(R.string.pref_pushy_token), "");
        String mUUID = prefs.getString(getString(R.string.pref_user_uuid), "");

        // When Util.isNetworkAvailable is false the push is dropped: nothing is fetched, stored or
        // shown.
        if (Util.isNetworkAvailable(this)) {
            getArticles(mPushyToken, mFCMToken, mUUID, mIdArticle);
        }
    }

    private void getArticles(final String mPushyToken, final String mFCMToken, final String mUUID, final int mIdArticle) {
        Log.d(LOG_TAG, "When Push receive token: " + (TextUtils.isEmpty(mPushyToken) ? "<empty>" : "<hidden>"));
        Log.d(LOG_TAG, "When Push receive quote id: " + mIdArticle);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://" + getString(R.string.url_for_push) + "/app/feed/get", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Volley hands over the body as a string; a null body skips all handling, so
                // nothing is stored or shown.
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // getJSONArray throws JSONException when the response has no data array,
                        // and the catch below then skips storing and the notification.
                        JSONArray array = jObj.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++){
                            JSONObject currentObject = array.getJSONObject(i);
                            int idArticle = currentObject.getInt("id");
                            String titleArticle = currentObject.getString("title");
                            String contentArticle = currentObject.getString("content");

                            // These are overwritten on each pass, so the notification uses the
                            // last array entry. An empty array posts no notification.
                            mTitleNotification = titleArticle;
                            mContentNotification = contentArticle;

                            ContentValues cv = new ContentValues();
                            cv.put("id_article", idArticle);
                            cv.put("title", titleArticle);
                            cv.put("content", contentArticle);
                            // Rows are written one by one as they are parsed. A JSONException on a
                            // later entry leaves the earlier ones stored and posts no
                            // notification.
                            db.insert("ArticlesTable", null, cv);
                        }

                        if (array.length() > 0) showNotification(mTitleNotification, mContentNotification);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (error.getMessage() != null) {
                        Log.e(LOG_TAG, "Login Error: " + error.getMessage());
                        Log.e(LOG_TAG, "Login Error: " + error.toString());

                        // Yandex Metrica
                        Map<String, Object> eventErrorHttp = new HashMap<>();
                        eventErrorHttp.put("url", "response_get_articles_fcm");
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
                params.put("id_article", String.valueOf(mIdArticle));
                // The version code is sent as a fixed number, not read from the package.
                params.put("app_version_code", String.valueOf(10030));

                return params;
            }

        };

        int socketTimeout = 5000;
        // Volley's DefaultRetryPolicy adds the current timeout times the multiplier on each retry.
        // With the default multiplier of 1, the five attempts time out at 5, 10, 20, 40 and 80
        // seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 4, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Caching is off, so each push fetches a fresh article list.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, "req_parse_articles");
    }

    /**
     * The notification shows the app name as title and the article title as text; the content,
     * cut at 50 characters, is its ticker.
     */
    private void showNotification(String title, String content) {

        // Analytics are reported before the notification is built and posted.
        AppController.getInstance().trackEvent("Push", "Push Sent", "Push Sent");

        // Яндекс метрика
        Map<String, Object> eventPush=new HashMap<String, Object>();
        eventPush.put("category", "push");
        YandexMetrica.reportEvent("push_sent", eventPush);

        Intent intentClick = new Intent(this, FeedArticleItemActivity.class);
        // The whole table is passed with the highest _id first, and position 0 points at the first
        // entry of that list.
        ArrayList<FeedArticle> feedArticleArrayList = getArrayList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", feedArticleArrayList);
        intentClick.putExtra("extra", bundle);
        intentClick.putExtra("notification", "click");
        intentClick.putExtra("position", 0);

        // With request code 0 and FLAG_UPDATE_CURRENT, a still-pending tap intent gets the latest
        // list and extras. From API 31 a PendingIntent must say whether it is mutable.
        PendingIntent pendingIntentClick = PendingIntent.getActivity(this, 0, intentClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Html.fromHtml turns the content's markup into styled text, and toString keeps only its
        // characters.
        Spanned spannedContent = Html.fromHtml(content);
        String ticker = spannedContent.toString();
        // For example, 60 characters of plain text become the first 50 followed by "...", 53 in
        // all. Text of 50 characters or fewer stays unchanged.
        if (ticker.length() > 50) {
            ticker = ticker.substring(0, 50) + "...";
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.app_name));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setTicker(ticker)
                .setLights(0xffff0000, 1000, 1000)
                .setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntentClick);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            nBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            nBuilder.setSmallIcon(R.drawable.ic_push_icon);
        }

        notificationManager.notify(1, nBuilder.build());
    }

    private ArrayList<FeedArticle> getArrayList() {
        ArrayList<FeedArticle> feedArticleArrayList = new ArrayList<>();
        // Sorting by _id descending puts the row with the highest id first in the returned list.
        Cursor c = db.rawQuery("SELECT * FROM ArticlesTable ORDER BY _id DESC", null);

        // An empty table gives an empty list, because moveToFirst is false and the loop is
        // skipped.
        if (c.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int idArticleColIndex = c.getColumnIndex("id_article");
            // getColumnIndex returns -1 for a missing column, and the getters below would then
            // fail on every row.
            int titleArticleColIndex = c.getColumnIndex("title");
            int contentArticleColIndex = c.getColumnIndex("content");

            do {
                int idArticle = c.getInt(idArticleColIndex);
                String titleArticle = c.getString(titleArticleColIndex);
                String contentArticle = c.getString(contentArticleColIndex);

                FeedArticle feedArticle = new FeedArticle();
                feedArticle.setId(idArticle);
                feedArticle.setTitle(titleArticle);
                feedArticle.setContent(contentArticle);
                feedArticleArrayList.add(feedArticle);
            } while (c.moveToNext());
        }
        c.close();

        return feedArticleArrayList;
    }
}
