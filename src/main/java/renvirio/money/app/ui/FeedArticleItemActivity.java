/*
 * Shows one article from a list passed in the launching Intent, renders its HTML body in a WebView
 * and offers links to the neighbouring articles. onCreate applies the saved language before
 * inflating the layout, sets up an interstitial ad, reads the list and position, records analytics
 * and then loads the body, while a loader view stays up until the page finishes. Previous and next
 * taps relaunch this same activity with the same list and a shifted position and finish the
 * current one. Links tapped inside the page open in an external app, and those carrying action and
 * name parameters are first reported to several analytics services.
 */
package renvirio.money.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import renvirio.money.app.AppController;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.databinding.ActivityItemArticleBinding;
import renvirio.money.app.model.FeedArticle;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;

public class FeedArticleItemActivity extends AppCompatActivity {

    private static final String TAG = "myLogs";

    private String mTitle = "";
    private String mContent;

    private TextView textNextArticle, textPrevArticle;
    private LinearLayout linPrevArticle, linNextArticle, linMain, linLoader, linNavigation;
    /**
     * mPosition indexes the list from the Intent and is shifted by the navigation taps before each
     * relaunch.
     */
    private int mArticleId, mPosition;
    private ImageView imageViewAds;
    private Toolbar mToolbar;
    private WebView webView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MoPubInterstitial mInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The language code falls back to the resource default; it also selects the ad button
        // image and is sent in the partner link.
        String mLanguageValue = preferences.getString(getString(R.string.pref_language_settings), getString(R.string.pref_default_language));


        Locale locale = new Locale(mLanguageValue);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The locale must be set before setContentView below, so the inflated layout and later
        // getString calls use the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());


        final ActivityItemArticleBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_item_article);
        binding.setTranslate(new Translate(this));


        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        final AppEventsLogger logger = AppEventsLogger.newLogger(this);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        linPrevArticle = (LinearLayout) findViewById(R.id.linPrevArticle);
        linNextArticle = (LinearLayout) findViewById(R.id.linNextArticle);
        textPrevArticle = (TextView) findViewById(R.id.textPrevArticle);
        textNextArticle = (TextView) findViewById(R.id.textNextArticle);
        linMain = (LinearLayout) findViewById(R.id.linMain);
        linLoader = (LinearLayout) findViewById(R.id.linLoader);
        linNavigation = (LinearLayout) findViewById(R.id.linNavigation);


        PlayGifView pGif = (PlayGifView) findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.loader);

        // Content stays hidden behind the GIF loader until onPageFinished swaps the two.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);




        // Interstitial ad

        mInterstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_ad_id));

        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                // The ad is shown as soon as it loads, if isReady confirms it; a failed load is
                // only logged, and the article stays usable.
                if (mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                Log.d(TAG,"MopUB error: " + errorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            }
        });

        Util utl = new Util(this);
        utl.showInterstitial(mInterstitial);



        Intent intent = getIntent();
        Bundle args = getIntent().getBundleExtra("extra");
        // Requires an "extra" bundle holding the "list" ArrayList; ArticlesFragment and the
        // navigation handlers below both send it this way.
        final ArrayList<FeedArticle> list = (ArrayList<FeedArticle>) args.getSerializable("list");

        // Defaults to 0 when absent and must be a valid index into list, since list.get(mPosition)
        // follows.
        mPosition = intent.getIntExtra("position", 0);


        // is open by push notification
        if (intent.hasExtra("notification")) {

            String mNotification = intent.getStringExtra("notification");

            // Only "click" counts as a push open; ArticlesFragment sends "noclick" and the
            // navigation relaunches send no value, so tracking runs once per push.
            if (mNotification.equals("click")) {

                AppController.getInstance().trackEvent("Push", "Push Click", "Push Click");

                // yandex analytics
                Map<String, Object> eventAttributes = new HashMap<String, Object>();
                eventAttributes.put("category", "push");
                YandexMetrica.reportEvent("push_click", eventAttributes);

            }

        }






        mArticleId = list.get(mPosition).getId();
        mTitle = list.get(mPosition).getTitle();
        mContent = list.get(mPosition).getContent();


        Log.d(TAG, "Id article: " + list.get(mPosition).getId());

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Titles may hold HTML markup, so Html.fromHtml turns it into styled text for the toolbar.
        getSupportActionBar().setTitle(Html.fromHtml(mTitle));

        // Send screen hits to analytics
        AppController.getInstance().trackScreenView(mTitle);



        imageViewAds = (ImageView) findViewById(R.id.imageViewAds);

        // Copied into a final local so that the click listener can build the partner link from it.
        final String lang = mLanguageValue;

        // The image file is picked by language code; a code of en loads the file ending
        // button-en.png.
        Picasso.with(this)
                .load("https://app-assets.example/img/ui/button-" + mLanguageValue + ".png")
                .into(imageViewAds);

        imageViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // send firebase analytics
                Bundle params = new Bundle();
                // One tap is logged to Firebase, the app's tracker and Yandex Metrica before the
                // link is opened.
                mFirebaseAnalytics.logEvent("broker_content_button", params);

                // send GA
                AppController.getInstance().trackEvent("broker_content_button", "broker content button", "");
                YandexMetrica.reportEvent("broker_content_button");


                // Opens the partner offer in an external app and passes the language and this
                // app's package name as query parameters.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://partner-link.example/offer/?lang=" + lang + "&source=" + getPackageName()));
                startActivity(i);

            }
        });



        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the linked stylesheet and font load fresh on each page load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {

            // Not annotated, but it still overrides the WebViewClient callback; it reveals the
            // content once the HTML has loaded.
            public void onPageFinished(WebView view, String url) {
                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link is handled, so the page itself does
                // not navigate; every branch but one hands the URL to an external app and returns
                // true.
                try {
                    String action = "", name = "";

                    // A repeated key keeps its last value, and a parameter without a value after
                    // "=" throws inside getQueryMap and ends in the catch below.
                    for (Map.Entry<String, String> entry: getQueryMap(url).entrySet()) {

                        String key = entry.getKey();
                        String value = entry.getValue();

                        if (key.equals("action")) {
                            action = value;
                        }

                        if (key.equals("name")) {
                            name = value;
                        }
                    }

                    // Both parameters must be non-empty for the link to count as an ad click; for
                    // example ?action=open&name=x is reported through the four analytics calls
                    // below before it opens.
                    if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(name)) {
                        // ga analytics
                        AppController.getInstance().trackEvent("Переход на брокера", action, name);

                        // send firebase analytics
                        Bundle params2 = new Bundle();
                        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Переход на брокера");
                        params2.putString("action", action);
                        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, "click-ads");
                        mFirebaseAnalytics.logEvent("click_ads", params2);

                        // Log facebook event
                        Bundle params3 = new Bundle();
                        params3.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, name);
                        params3.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, action);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params3);

                        // yandex analytics
                        Map<String, Object> eventAttributes = new HashMap<String, Object>();
                        eventAttributes.put("name", name);
                        eventAttributes.put("action", action);
                        YandexMetrica.reportEvent("click_ads", eventAttributes);

                        // An ad link that is not http or https returns false and leaves the
                        // WebView to load it in place.
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            return true;
                        }

                        return false;
                    }

                    // Links without both parameters skip analytics and still open externally.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;

                } catch (Exception e) {

                    // Any exception, such as a parameter without "=", still sends the URL to an
                    // external app.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;
                }
            }
        });

        setWebView();



        // With one article there is nowhere to step, so the bar is hidden; otherwise each end
        // hides its missing side. For example, with size 3 and position 2 the next link is hidden
        // and the previous link shows the title of item 1.
        if (list.size() == 1) {
            linNavigation.setVisibility(View.GONE);
        } else {

            linNavigation.setVisibility(View.VISIBLE);

            if (mPosition == list.size() - 1) {

                linNextArticle.setVisibility(View.INVISIBLE);
                textPrevArticle.setText(list.get(mPosition - 1).getTitle());

            } else if (mPosition == 0) {

                linPrevArticle.setVisibility(View.INVISIBLE);
                textNextArticle.setText(list.get(mPosition + 1).getTitle());

            } else {
                textPrevArticle.setText(list.get(mPosition - 1).getTitle());
                textNextArticle.setText(list.get(mPosition + 1).getTitle());
            }
        }

        linPrevArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    // The guard keeps the index from going below 0.
                    if (mPosition > 0) {
                        mPosition = mPosition - 1;

                        Bundle args = new Bundle();
                        args.putSerializable("list", list);

                        Intent intent = new Intent(FeedArticleItemActivity.this, FeedArticleItemActivity.class);
                        intent.putExtra("extra", args);
                        intent.putExtra("position", mPosition);

                        startActivity(intent);
                        // finish() closes this screen, so each step replaces it instead of
                        // stacking another copy; the relaunch sends no "notification" extra, so
                        // push tracking does not run again.
                        finish();
                    }

            }
        });

        linNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // No bound check here: at the last position the next link is INVISIBLE and
                    // gets no taps, and for a single article the whole bar is GONE.
                    mPosition = mPosition + 1;

                    Bundle args = new Bundle();
                    args.putSerializable("list", list);

                    Intent intent = new Intent(FeedArticleItemActivity.this, FeedArticleItemActivity.class);
                    intent.putExtra("extra", args);
                    intent.putExtra("position", mPosition);

                    startActivity(intent);
                    finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate together with this screen.
        mInterstitial.destroy();
        super.onDestroy();
    }

    private void setWebView() {

        // The body goes in as raw HTML, unescaped, between a generated head that links a web font
        // and the app stylesheet and the closing tags.
        String text = mContent.toString();

        webView.loadDataWithBaseURL("", "<HTML><HEAD>\n" +
                "<link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://app-assets.example/css/app-style.css\" />" +
                "</HEAD><body>"+text+"</body></HTML>", "text/html", "UTF-8", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like Back and plays the reverse of the left slide used on entry.
                onBackPressed();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits on "&" and then on "=", and does not URL-decode the values; for example
     * "x?action=buy&name=a" gives {action=buy, name=a}.
     */
    public static Map<String, String> getQueryMap(String query)
    {
        // A whole link is cut to the part after "?", so its first parameter is read too.
        String[] params = query.substring(query.indexOf('?') + 1).split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params)
        {
            // For "a=b=c" only "b" is kept, because the value is taken from the second piece of
            // the split.
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }
}
