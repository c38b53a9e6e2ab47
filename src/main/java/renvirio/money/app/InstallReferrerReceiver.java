/*
 * Receives the install-referrer broadcast and saves the raw referrer string in the app's private
 * preferences. It then parses the string as an ampersand-separated query and saves the value of
 * any pid parameter under its own key. onReceive stores the context in a field before parsing,
 * because the parser writes preferences through that field. Any exception while parsing is logged
 * and dropped, so the raw referrer stays saved.
 */
package renvirio.money.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stores the install referrer and its pid parameter
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = "myLogs";
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");

        mContext = context;
        // Saved before parsing, so it is kept even when parsing throws; a missing extra stores
        // null.
        SharedPreferences.Editor referrerEditor = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE).edit();
        referrerEditor.putString(context.getString(R.string.pref_referrer), referrer);
        referrerEditor.apply();

        Log.d(TAG, "Referrer: " + referrer);
        try {
            // A null referrer throws on split and lands in the catch below.
            splitQuery(referrer);
        } catch (Exception e) {
            Log.d(TAG, "query exception");
            e.printStackTrace();
        }
    }

    private void splitQuery(String referrer) throws Exception {
        final Map<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
        String[] pairs = referrer.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // The key is decoded only when '=' comes after the first character; 'flag' or '=x'
            // keep the whole pair, undecoded, as the key.
            String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, new LinkedList<String>());
            }
            String value;
            // Example: 'pid=42' gives 42, while 'pid=' or 'pid' gives null, and that null is still
            // saved for pid.
            if (idx > 0 && pair.length() > idx + 1) {
                idx++;
                value = URLDecoder.decode(pair.substring(idx), "UTF-8");
            } else
                value = null;
            query_pairs.get(key).add(value);
            // A later pid pair overwrites an earlier one, so the last one wins.
            if (key.equals("pid")) {
                mContext.getSharedPreferences(mContext.getString(R.string.pref_name), Context.MODE_PRIVATE)
                        .edit()
                        .putString(mContext.getString(R.string.pref_referrer_pid), value)
                        .apply();
                Log.d(TAG, "referrer pid key: " + key);
                Log.d(TAG, "referrer pid key: " + value);
            }
        }
    }
}
