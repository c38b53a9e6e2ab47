/*
 * Shows saved HTML from preferences in a WebView and turns link taps into analytics events and
 * launches of an outside app. onAttach stores the context that onCreateView uses for the analytics
 * clients, so the view must be created while the fragment is attached. A loader layout covers the
 * page until onPageFinished swaps it for the content. When a link is tapped, the stored referrer
 * id is appended, getQueryMap reads the query's action and name values, and when both exist the
 * click is reported through four tracking calls; http and https links then leave the app through
 * an ACTION_VIEW intent.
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

/**
 * Фрагмент отображения сохраненного html контента
 */
public class PracticFragment extends Fragment {

    private WebView mWebView;
    private LinearLayout linMain;
    private LinearLayout linLoader;
    private Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String TAG = "myLogs";
    public PracticFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With a null parent, the root's layout_ attributes in the XML are ignored, and the
        // fragment manager attaches the view afterwards.
        View view = inflater.inflate(R.layout.fragment_practic, null);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        final AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

        linMain = (LinearLayout) view.findViewById(R.id.linMain);
        linLoader = (LinearLayout) view.findViewById(R.id.linLoader);
        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        // The content stays hidden behind the loader until onPageFinished, so a page that never
        // finishes loading leaves the loader showing.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                SharedPreferences defaultPref =  getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name), Context.MODE_PRIVATE);
                String ref_pid = defaultPref.getString(getString(R.string.pref_referrer_pid),"");
                if(!TextUtils.isEmpty(ref_pid))
                    url = url + "-" + ref_pid;

                Log.d(TAG,"tds link: "+url);

                Map<String,String> query_pairs = getQueryMap(url);

                String action_value = "";
                String name_value = "";

                // getQueryMap has already kept only the last value of a repeated key, so each of
                // the two fields is set at most once here.
                for (Map.Entry<String, String> entry : query_pairs.entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();

                    if(k.equals("action"))
                    {
                        Log.d(TAG,"tds action: "+v);
                        action_value = v;
                    }

                    if(k.equals("name"))
                    {
                        Log.d(TAG,"tds value: "+v);
                        name_value = v;
                    }
                }

                // Only links that carry both action and name are reported as broker clicks; other
                // links skip the analytics but are opened the same way.
                if(!TextUtils.isEmpty(action_value) && !TextUtils.isEmpty(name_value))
                {

                    // The same click goes to the app tracker, Firebase, Facebook and Yandex
                    // Metrica with different field mappings; Facebook, for example, gets name as
                    // the content type and action as the content id.
                    AppController.getInstance().trackEvent("Переход на брокера", action_value, name_value);

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Переход на брокера");
                    bundle.putString("action", action_value);
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "click-ads");
                    mFirebaseAnalytics.logEvent("click_ads", bundle);


                    Bundle parameters = new Bundle();
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, name_value);
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, action_value);
                    logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);

                    Map<String, Object> eventAttributes = new HashMap<String, Object>();
                    eventAttributes.put("name", name_value);
                    eventAttributes.put("action", action_value);

                    YandexMetrica.reportEvent("click_ads", eventAttributes);

                    // Returning true tells the WebView the URL is handled, so http and https pages
                    // open in an outside app instead of inside; other schemes return false, and
                    // the WebView tries to load them itself.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
                else {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This also fires for the initial data load, which is what reveals the content the
                // first time.
                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
            }
        });

        showContent();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView in the fragment lifecycle, so the analytics clients
        // created there get a non-null context; onDetach clears it to drop the reference.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    private boolean isNetworkAvailable() {
        // With no attached context it reports the network as available rather than failing.
        if(mContext!=null)
        {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        else
            return true;
    }

    /**
     * Загружает сохраненный html контент
     */
    private void showContent()
    {
        SharedPreferences defaultPref =  getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // A missing key gives an empty string, and the WebView is then handed an empty page.
        String html = defaultPref.getString(getString(getContentKey()),"");
        // The HTML is passed as UTF-8 text/html with an empty base URL, so the page has no base of
        // its own for resolving relative links.
        mWebView.loadDataWithBaseURL("", html, "text/html","UTF-8","");
    }

    /**
     * The preference key of the saved html that this page shows.
     */
    protected int getContentKey()
    {
        // Subclasses can override getContentKey to show a different saved page with the same
        // loading and link handling.
        return R.string.pref_demo_content;
    }

    /**
     * Pairs after the "?" of a link split on "&" and then on "=". Values are not URL-decoded. A
     * duplicate name keeps its last value. A value containing "=" is cut at the first one, e.g.
     * "a=b=c" gives a → "b".
     */
    public static Map<String, String> getQueryMap(String query)
    {
        // When there is no "?", indexOf gives -1, so the whole string is parsed; for example,
        // "a=1&b" yields {a=1}.
        String[] params = query.substring(query.indexOf('?') + 1).split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params)
        {
            // String.split drops trailing empty parts, so "k=" also gives length 1 and is skipped,
            // while "=v" keeps an empty name.
            String[] pair = param.split("=");
            // parameters without a value are skipped
            if (pair.length < 2)
                continue;
            String name = pair[0];
            String value = pair[1];

            map.put(name, value);
        }
        return map;
    }
}
