/*
 * Handles a push broadcast by asking the feed server for articles and showing one notification for
 * them. onReceive reads the article id from the extras and a stored token from preferences. Only
 * when the network is available does it post both through the app's shared request queue. The
 * response listener inserts every returned article into ArticlesTable and, if any came back,
 * builds a notification whose tap opens the article screen with every stored article, newest
 * first. The database, content values and context are kept in fields set by onReceive so the later
 * asynchronous callbacks can reach them.
 */
package renvirio.money.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.model.FeedArticle;
import renvirio.money.app.notification.MyFirebaseMessagingService;
import renvirio.money.app.ui.FeedArticleItemActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    private final String LOG_TAG = "myLogs";

    /**
     * db, cv and mContext are filled in onReceive and then used by the request callbacks and the
     * notification code, which run later.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private ContentValues cv;

    private Context mContext;

    private String mTitleNotification;
    private String mContentNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        dbHelper = DBHelper.getInstance(mContext);
        db = dbHelper.getWritableDatabase();
        cv = new ContentValues();

        String message;
        // Stays 0 when there is no message extra, and the request then sends id_article 0; when
        // message is present, a non-numeric id_article throws from parseInt.
        int mIdArticle = 0;
        if (intent.getStringExtra("message") != null) {
            message = intent.getStringExtra("message");
            mIdArticle = Integer.parseInt(intent.getStringExtra("id_article"));
        }

        // An empty string is sent as the token when none has been stored.
        String mToken = mContext.getSharedPreferences(mContext.getString(R.string.pref_name), Context.MODE_PRIVATE)
                .getString(mContext.getString(R.string.pref_pushy_token), "");
        // Offline, nothing is requested and no notification follows.
        if (Util.isNetworkAvailable(context)) {
            getArticles(mToken, mIdArticle);
        }
    }

    private void getArticles(final String mToken, final int mIdArticle) {
        Log.d("myLogs", "When Push receive token: " + mToken);
        Log.d("myLogs", "When Push receive quote id: " + mIdArticle);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://cp.newsfeed.example/app/feed/get",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("myLogs", "Articles Response: " + response.toString());
                            try {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jArr = jObj.getJSONArray("data");

                                // Opened again only if the field is null, since every insert below
                                // goes through it.
                                if (db == null)
                                    db = dbHelper.getWritableDatabase();

                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jsonObject = jArr.getJSONObject(i);
                                    int id_article = jsonObject.getInt("id");
                                    String title = jsonObject.getString("title");
                                    String content = jsonObject.getString("content");
                                    // These fields are overwritten on every element, so the
                                    // notification shows the last element of data. An empty data
                                    // array shows none.
                                    mTitleNotification = title;
                                    mContentNotification = content;

                                    // The one ContentValues is reused for each row, so it is
                                    // cleared to drop the previous row's values before filling.
                                    cv.clear();
                                    cv.put("id_article", id_article);
                                    cv.put("title", title);
                                    cv.put("content", content);
                                    db.insert("ArticlesTable", null, cv);
                                }
                                // Shown once per response, after all rows are inserted, so the
                                // list built in showNotification already holds them.
                                if (jArr.length() > 0) showNotification(mTitleNotification, mContentNotification);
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
                        Log.e("myLogs", "Login Error: " + error.getMessage());
                        Log.e("myLogs", "Login Error: " + error.toString());

                        Map<String, Object> parameters = new HashMap<String, Object>();
                        parameters.put("url", "response_push_receiver");
                        parameters.put("error_message", error.getMessage());
                        YandexMetrica.reportEvent("http_error", parameters);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", mToken);
                params.put("id_article", String.valueOf(mIdArticle));
                return params;
            }

        };
        // A 5000 ms initial timeout and up to 4 retries, so at most five attempts, with the
        // library's default backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                4,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // No caching, so every push gets a fresh reply.
        strReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_parse_articles");
    }


    private void showNotification(String strTitle, String strMessage) {
        AppController.getInstance().trackEvent("Push", "Push Sent", "Push Sent");
        String message = "";

        Intent intent = new Intent(mContext, FeedArticleItemActivity.class);
        // Reads the whole table after the inserts, newest first by _id.
        ArrayList<FeedArticle> feedArticleList = getArrayList();

        Bundle args = new Bundle();
        args.putSerializable("list", feedArticleList);
        intent.putExtra("extra", args);
        intent.putExtra("notification", "click");
        // Position 0 points at the newest row of that list.
        intent.putExtra("position", 0);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification replaces the extras
        // of the earlier pending intent instead of adding a new one.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From API 26 a notification without a channel is not shown: it goes to the article channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, MyFirebaseMessagingService.NOTIFICATION_CHANNEL);
        // Html tags are stripped, then text over 50 characters is cut for the ticker: a
        // 60-character text shows its first 50 plus '...'.
        String strMg = Html.fromHtml(strMessage).toString();
        if (strMg.length() > 50)
            message = strMg.substring(0, 50) + "...";
        else
            message = strMg;

        // The app name is the title and the article title is the body text.
        builder.setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(strTitle)
                .setTicker(message)
                .setLights(0xffff0000, 1000, 1000)
                .setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        // Below Lollipop the launcher icon is used; on later versions a dedicated push icon is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder.setSmallIcon(R.drawable.ic_push_icon);
        }
        NotificationManager NM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 the channel must exist before notify; creating one that already exists
        // leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NM.createNotificationChannel(new NotificationChannel(MyFirebaseMessagingService.NOTIFICATION_CHANNEL,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Fixed id 1: a new push replaces the previous notification, and the closed-deal
        // notification in SimulatorRealTimeDataService uses the same id.
        NM.notify(1, builder.build());
    }

    private ArrayList<FeedArticle> getArrayList() {
        ArrayList<FeedArticle> feedArticleList = new ArrayList<>();
        // Returns every row in the table, since nothing in this class deletes from it.
        Cursor cursor = db.rawQuery("SELECT * FROM ArticlesTable ORDER BY _id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                int idColIndex = cursor.getColumnIndex("id_article");
                int titleColIndex = cursor.getColumnIndex("title");
                int contentColIndex = cursor.getColumnIndex("content");

                int id_article = cursor.getInt(idColIndex);
                String title = cursor.getString(titleColIndex);
                String content = cursor.getString(contentColIndex);

                FeedArticle feedArticle = new FeedArticle();
                feedArticle.setId(id_article);
                feedArticle.setTitle(title);
                feedArticle.setContent(content);
                feedArticleList.add(feedArticle);
            } while (cursor.moveToNext());
        }
        // Closed once all rows are copied into FeedArticle objects.
        cursor.close();
        return feedArticleList;
    }
}
