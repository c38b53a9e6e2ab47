/*
 * Shows the HTML stored under the signal content preference, which SplashScreen writes from remote
 * config, in a WebView with JavaScript enabled. A loader panel stays visible until a page
 * finishes. Link taps are intercepted: a stored referrer id is appended to the URL and its query
 * is parsed with getQueryMap. When the query carries both action and name, the tap is reported to
 * AppController, Firebase Analytics, Yandex Metrica and the Facebook events logger. In both cases
 * http and https links leave the WebView for an external app, while other schemes stay inside it.
 */
package renvirio.money.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import renvirio.money.app.AppController;
import renvirio.money.app.R;

public class SignalFragment extends Fragment {
    private static final String TAG = "myLogs";
    /**
     * Set in onAttach and cleared in onDetach. onCreateView needs it to be non-null, which holds
     * because attaching comes before view creation.
     */
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout linMain;
    private LinearLayout linLoader;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_practic, null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        final AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
        linMain = (LinearLayout) v.findViewById(R.id.linMain);
        linLoader = (LinearLayout) v.findViewById(R.id.linLoader);
        mWebView = (WebView) v.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The content stays hidden behind the loader until onPageFinished swaps the two panels.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            // The referrer id is glued to the end of the whole URL, so it lands in the last query
            // value. For example, ...?action=open&name=demo with id 42 becomes ...name=demo-42,
            // and actionName becomes "demo-42". If name is not the last parameter, another value
            // gets the suffix instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Обрабатываем страницы
                // Get prefs
                SharedPreferences pref = getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name), Context.MODE_PRIVATE);
                String referrerPid = pref.getString(getString(R.string.pref_referrer_pid), "");

                if (!TextUtils.isEmpty(referrerPid)) {
                    url = url + "-" + referrerPid;
                }

                Log.d(TAG, "tds link: " + url);

                String action = "";
                String actionName = "";
                Map<String, String> map = getQueryMap(url);
                // Map keys are unique, so action and name are each read at most once.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.equals("action")) {
                        action = value;
                        Log.d(TAG, "tds action: " + action);
                    }
                    if (key.equals("name")) {
                        actionName = value;
                        Log.d(TAG, "tds value: " + actionName);
                    }
                }

                // Both values must be non-empty for the tap to be reported. A link carrying only
                // one of them takes the unreported branch.
                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionName)) {
                    // Visit from TDS
                    // Send event
                    AppController.getInstance().trackEvent(
                            "Переход на брокера",
                            action,
                            actionName);

                    // Firebase gets a fixed item name with action as a custom parameter. The name
                    // value goes only to AppController, Yandex Metrica and Facebook.
                    Bundle bundleFirebase = new Bundle();
                    bundleFirebase.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Переход на брокера");
                    bundleFirebase.putString("action", action);
                    bundleFirebase.putString(FirebaseAnalytics.Param.ITEM_NAME, "click-ads");
                    mFirebaseAnalytics.logEvent("click_ads", bundleFirebase);

                    // Send event to Yandex
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("name", actionName);
                    eventValue.put("action", action);
                    YandexMetrica.reportEvent("click_ads", eventValue);

                    // Send event to Facebook
                    Bundle fbBundle = new Bundle();
                    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, actionName);
                    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, action);
                    logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, fbBundle);

                    // Returning true stops the WebView from also loading a URL that was handed to
                    // an external app. Returning false lets the WebView load other schemes itself.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        // Открываем ссылку во внешнем приложении
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Not from TDS
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        // Открываем ссылку во внешнем приложении
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs after later navigations inside the WebView, which leaves the panels in
                // the same state.
                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
            }
        });

        showContent();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    private boolean isNetworkAvailable() {
        if (mContext != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            return isConnected;
        }
        return true;
    }

    private void showContent() {
        SharedPreferences pref =
                getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        String signalContent = pref.getString(getString(R.string.pref_signal_content), "");
        // The page comes straight from the stored HTML rather than from a network address; taps on
        // links in it reach the client set above.
        mWebView.loadDataWithBaseURL("", signalContent, "text/html", "UTF-8", "");
    }

    /**
     * Splits the part of a link after "?" on "&" and "=" into name/value pairs; parts without "="
     * are skipped.
     */
    public static Map<String, String> getQueryMap(String query) {
        // With no '?', indexOf returns -1, so the whole string is parsed. For example,
        // "p?x=1&y&z=2=3" gives x→1 and z→2: y has no '=', and the part after a second '=' is
        // dropped.
        String[] params = query.substring(query.indexOf('?') + 1).split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] pair = param.split("=");
            if (pair.length > 1) {
                String name = pair[0];
                String value = pair[1];
                // A repeated name keeps its last value.
                map.put(name, value);
            }
        }
        return map;
    }
}
