package renvirio.money.app.ui.simulatorv2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import renvirio.money.app.ui.PracticFragment;

/**
 * Broker tab of the simulator: the saved html content of pref_simulator_tab_content, its links
 * handled as on the practice page.
 */
public class SimulatorWebViewContent extends Fragment {

    private WebView mWebView;
    private LinearLayout linMain;
    private LinearLayout linLoader;
    private Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String TAG = "myLogs";

    public SimulatorWebViewContent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_practic, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        final AppEventsLogger logger = AppEventsLogger.newLogger(mContext);

        SharedPreferences preferences = mContext.getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Change title in toolbar, the same text as the broker item of the bottom menu
        String titleToolbar = preferences.getString(getString(R.string.pref_simulator_bottom_broker), getString(R.string.simulator_bottom_broker));
        ((SimulatorActivity) getActivity()).setTitleToolbar(titleToolbar);

        linMain = (LinearLayout) view.findViewById(R.id.linMain);
        linLoader = (LinearLayout) view.findViewById(R.id.linLoader);
        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        // The loader stays visible until onPageFinished swaps the two layouts.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                SharedPreferences defaultPref = getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name), Context.MODE_PRIVATE);
                String ref_pid = defaultPref.getString(getString(R.string.pref_referrer_pid), "");
                if (!TextUtils.isEmpty(ref_pid))
                    url = url + "-" + ref_pid;

                Log.d(TAG, "tds link: " + url);

                Map<String, String> query_pairs = PracticFragment.getQueryMap(url);

                String action_value = "";
                String name_value = "";

                for (Map.Entry<String, String> entry : query_pairs.entrySet()) {
                    if (entry.getKey().equals("action")) {
                        action_value = entry.getValue();
                    }
                    if (entry.getKey().equals("name")) {
                        name_value = entry.getValue();
                    }
                }

                // Tracked only when both action and name are present. Http and https links open
                // in the browser; other schemes load inside the WebView.
                if (!TextUtils.isEmpty(action_value) && !TextUtils.isEmpty(name_value)) {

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
                }

                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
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
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Loads the saved html content that SplashScreen copied from remote config.
     */
    private void showContent() {
        SharedPreferences defaultPref = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        String html = defaultPref.getString(getString(R.string.pref_simulator_tab_content), "");
        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
