/*
 * Shows one lesson from a list of RSS items passed in by the caller. It loads the lesson's HTML
 * into a WebView only after a Remote Config fetch has put a banner link into the content. Link
 * taps are routed three ways: image links open a full-photo screen, links carrying action and name
 * parameters are logged to several analytics services and opened in a browser, and other links
 * open in a browser. Previous and next buttons restart this activity at a new position and forward
 * the caller's result. At either end of the list, a quiz button instead returns a level to the
 * caller and finishes.
 */
package renvirio.money.app.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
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
import renvirio.money.app.databinding.ActivityItemFormacionBinding;
import renvirio.money.app.model.RssChannel;
import renvirio.money.app.model.Translate;
import renvirio.money.app.view.PlayGifView;

/**
 * The fields mPosition, mCurrentLevel and mLevelForQuiz are set in onCreate and read later by the
 * click listeners. mContent holds the lesson HTML until displayAdsJson fills it in and loads it.
 */
public class FormacionItemActivity extends AppCompatActivity {

    /**
     * mContent starts as the raw lesson HTML with its banner placeholder and is replaced by the
     * substituted text once Remote Config completes.
     */
    private String mTitle = "", mContent = "";
    /**
     * Index into the list from the intent. Navigation sends the new value on to the next instance
     * rather than reusing this one.
     */
    private int mPosition = 0;
    /**
     * mCurrentLevel is the level key from the intent. mLevelForQuiz is set only on the last
     * lesson, to the first level not yet marked done, and stays null if both are done.
     */
    private String mCurrentLevel, mLevelForQuiz;

    private Toolbar mToolbar;
    private LinearLayout linPrevArticle, linNextArticle, linMain, linQuizNext, linQuizPrev, linLoader;
    private TextView textPrevArticle, textNextArticle, textTitle, textQuiz, textQuizPrev;
    private WebView webView;
    private RelativeLayout nonVideoLayout;
    private ImageView imageViewAds;

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Created in onCreate and released in onDestroy.
     */
    MoPubInterstitial mInterstitial;

    /**
     * Builds the whole screen in one pass: locale, binding, Remote Config, views, intent data, ad,
     * WebView routing, and then the navigation buttons. The list must sit under "list" in the
     * "extra" bundle, and "position" must index into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set language option
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The chosen language also builds the promo image URL and the broker link's lang parameter
        // below, so changing this key changes all three.
        String mLanguageValue = preferences.getString(getString(R.string.pref_language_settings), getString(R.string.pref_default_language));
        Locale locale = new Locale(mLanguageValue);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // The locale is updated before the layout is inflated, so resources in the bound layout
        // resolve in the chosen language.
        ActivityItemFormacionBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_item_formacion); // binding with activity_item_formacion.xml
        Translate translate = new Translate(this); // instance for Translate class
        binding.setTranslate(translate); // need for using DataBinding in activity_item_formacion.xml

        // Set transition animation
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Declared final because the WebViewClient's handleUri uses it to log ad clicks.
        final AppEventsLogger logger = AppEventsLogger.newLogger(this);

        // Get Remote Config instance
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Default Firebase Remote Config parameters
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Developer mode is off, so fetches follow the library's normal throttling.
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        linPrevArticle = (LinearLayout) findViewById(R.id.linPrevArticle);
        linNextArticle = (LinearLayout) findViewById(R.id.linNextArticle);
        linQuizNext = (LinearLayout) findViewById(R.id.linQuizNext);
        linQuizPrev = (LinearLayout) findViewById(R.id.linQuizPrev);
        textPrevArticle = (TextView) findViewById(R.id.textPrevArticle);
        textNextArticle = (TextView) findViewById(R.id.textNextArticle);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textQuiz = (TextView) findViewById(R.id.textQuiz);
        textQuizPrev = (TextView) findViewById(R.id.textQuizPrev);
        nonVideoLayout = (RelativeLayout) findViewById(R.id.nonVideoLayout);
        linMain = (LinearLayout) findViewById(R.id.linMain);
        linLoader = (LinearLayout) findViewById(R.id.linLoader);

        PlayGifView pGif = (PlayGifView) findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.loader);

        // The content stays hidden behind the loader GIF until onPageFinished swaps the two.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        Intent i = getIntent();
        Bundle args = getIntent().getBundleExtra("extra");
        // Passed unchanged to neighbouring instances when navigating, so every lesson in a session
        // shares the same list.
        final ArrayList<RssChannel> objects = (ArrayList<RssChannel>) args.getSerializable("list");
        // Defaults to 0, the first lesson, when no position is given.
        mPosition = i.getIntExtra("position", 0);
        mCurrentLevel = i.getStringExtra("level");

        setSupportActionBar(mToolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button on toolbar
        // Titles may contain HTML entities or tags, so they are converted with Html.fromHtml for
        // the toolbar. The plain title is also used for tracking and for textTitle.
        getSupportActionBar().setTitle(Html.fromHtml(objects.get(mPosition).getTitle())); // Show title on toolbar

        AppController.getInstance().trackScreenView(objects.get(mPosition).getTitle()); // Set name for Google Analytics

        imageViewAds = (ImageView) findViewById(R.id.imageViewAds);
        // Loads a per-language button image, e.g. a language value of "en" gives an image name
        // ending in "button-en.png".
        Picasso.with(this).load("https://app-content.example/img/ui/button-"+ mLanguageValue +".png").into(imageViewAds);
        imageViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firebase analytics
                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent("broker_content_button", params);

                // Google analytics
                AppController.getInstance().trackEvent("broker_content_button", "broker content button", "");

                // Yandex Analytics
                YandexMetrica.reportEvent("broker_content_button");

                // The link carries the language and this app's package name as query parameters.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://broker-offer.example/offer/" + "?lang=" + mLanguageValue +"&source=" + FormacionItemActivity.this.getPackageName()));
                startActivity(browserIntent);
            }
        });

        // The listener shows the ad as soon as it has loaded, checking isReady first.
        mInterstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_ad_id));
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if (mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.d("myLogs", "MopUB error: " +errorCode.toString());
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
        Util util = new Util(this);
        util.showInterstitial(mInterstitial);

        // The text is held here rather than loaded now, because displayAdsJson must first replace
        // the placeholder.
        mContent = objects.get(mPosition).getContent();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // LOAD_NO_CACHE makes the WebView fetch the linked stylesheets and scripts from the
        // network each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        textTitle.setText(objects.get(mPosition).getTitle());

        // An expiration of 0 asks Remote Config for fresh values instead of reusing earlier
        // fetched ones.
        long cacheExpiration = 0;
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Fetched values take effect only after activateFetched; on failure, the
                        // defaults set above are used.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        // Runs whether or not the fetch succeeded, so the lesson always loads,
                        // falling back to the default banner value.
                        displayAdsJson();
                    }
                });

        // Replaces the WebChromeClient set a few lines above with a new plain instance.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Fires when the page built by displayAdsJson finishes loading, and reveals the
            // content in place of the loader.
            public void onPageFinished(WebView view, String url) {
                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
            }

            // Used on platform versions before API 24. Both overloads feed handleUri, so the
            // routing is the same on every version.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }

            // The request-based overload exists only from API 24 (N), hence the TargetApi
            // annotation.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(request.getUrl());
            }

            // Returning true means the app handled the link and the WebView stays on the current
            // page. Returning false lets the WebView load the link itself.
            private boolean handleUri(final Uri uri) {
                String url = uri.toString();

                Log.d("myLogs", "Ads link: " + url);

                if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
                    // Non-http image links return false and load inside the WebView.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Intent intent = new Intent(FormacionItemActivity.this, ShowFullPhotoActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return true;
                    } else return false;
                } else {
                    try {
                        // Any exception while parsing, such as a parameter with no "=", jumps to
                        // the catch block, which opens the link in a browser.
                        Map<String, String> query_split = getQueryMap(url);

                        String action = "";
                        String name = "";

                        // Scans every parameter. Keys other than action and name are ignored, and
                        // each key holds one value because the map keeps the last duplicate.
                        for (Map.Entry<String, String> entry : query_split.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (key.equals("action")) {
                                action = value;
                            }
                            if (key.equals("name")) {
                                name = value;
                            }
                        }

                        // Only links that have both a non-empty action and a non-empty name count
                        // as ad clicks. For "...?action=open&name=x", all four analytics calls
                        // below run before the browser opens.
                        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(name)) {
                            // Google analytics
                            AppController.getInstance().trackEvent("Переход на брокера", action, name);

                            Log.d("myLogs", "Ads action: " + action);
                            Log.d("myLogs", "Ads name: " + name);

                            // Firebase analytics
                            Bundle params = new Bundle();
                            String CATEGORY = "Переход на брокера";
                            String ITEM_NAME = "click-ads";
                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, CATEGORY);
                            params.putString("action", action);
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, ITEM_NAME);
                            mFirebaseAnalytics.logEvent("click_ads", params);

                            // Facebook analytics
                            Bundle fb_params = new Bundle();
                            // Facebook receives the name as content type and the action as content
                            // id.
                            fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, name);
                            fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, action);
                            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, fb_params);

                            // Yandex Analytics
                            Map<String, Object> eventAttributes = new HashMap<>();
                            eventAttributes.put("name", name);
                            eventAttributes.put("action", action);
                            YandexMetrica.reportEvent("click_ads", eventAttributes);

                            // Tracked links with another scheme return false and load inside the
                            // WebView.
                            if (url != null && (url.startsWith("http://")
                                    || url.startsWith("https://"))) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(browserIntent);
                                return true;
                            } else return false;
                        } else {
                            // A link without both parameters is still handed to an external app,
                            // with no analytics.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(browserIntent);
                            return true;
                        }
                    } catch (Exception e) {
                        // A link whose query cannot be parsed also goes to an external app instead
                        // of the WebView.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(browserIntent);
                        return true;
                    }
                }
            }
        });

        // Last lesson: the next button gives way to a quiz button for the following level. The pro
        // level shows neither.
        if (mPosition == objects.size() - 1) {
            linNextArticle.setVisibility(View.INVISIBLE);
            // A one-lesson list is also at position 0: it has no previous lesson.
            if (mPosition > 0) textPrevArticle.setText(objects.get(mPosition - 1).getTitle());
            else linPrevArticle.setVisibility(View.INVISIBLE);

            // Get level names
            SharedPreferences mPrefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
            // Done flags from the app's private preferences decide which level the quiz button
            // offers.
            boolean mUserLevelMediumDone = mPrefs.getBoolean(getString(R.string.pref_user_level_medium_done), false);
            boolean mUserLevelProDone = mPrefs.getBoolean(getString(R.string.pref_user_level_pro_done), false);

            // Display names for levels can be overridden in preferences, falling back to the
            // string resources.
            String mMediumLevel = mPrefs.getString(getString(R.string.pref_medium_level), getString(R.string.medium_level));
            String mProLevel = mPrefs.getString(getString(R.string.pref_pro_level), getString(R.string.pro_level));

            // Chooses the first unfinished level. With medium done and pro not, mLevelForQuiz
            // becomes the pro key; with both done it stays null.
            if (!mUserLevelMediumDone) {
                mLevelForQuiz = getString(R.string.pref_user_level_medium);
            } else if (!mUserLevelProDone) {
                mLevelForQuiz = getString(R.string.pref_user_level_pro);
            }

            // The level texts on the buttons show the next level's display name, while the result
            // sent back is decided in the click listener.
            if (mCurrentLevel.equals(getString(R.string.pref_user_level_start))) {
                linNextArticle.setVisibility(View.GONE);
                linQuizNext.setVisibility(View.VISIBLE);
                textQuiz.setText(mMediumLevel);
            } else if (mCurrentLevel.equals(getString(R.string.pref_user_level_medium))) {
                linNextArticle.setVisibility(View.GONE);
                linQuizNext.setVisibility(View.VISIBLE);
                textQuiz.setText(mProLevel);
            } else if (mCurrentLevel.equals(getString(R.string.pref_user_level_pro))) {
                linQuizNext.setVisibility(View.GONE);
            }
        } else if (mPosition == 0) {
            // Hidden here, and gone for higher levels just below.
            linPrevArticle.setVisibility(View.INVISIBLE);
            textNextArticle.setText(objects.get(mPosition + 1).getTitle());

            // Get level names
            SharedPreferences mPrefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
            String mStartLevel = mPrefs.getString(getString(R.string.pref_start_level), getString(R.string.start_level));
            String mMediumLevel = mPrefs.getString(getString(R.string.pref_medium_level), getString(R.string.medium_level));

            // Comparisons use the preference key strings, so the "level" extra must hold one of
            // those keys.
            if (mCurrentLevel.equals(getString(R.string.pref_user_level_start))) {
                linQuizPrev.setVisibility(View.GONE);
            } else if (mCurrentLevel.equals(getString(R.string.pref_user_level_medium))) {
                linQuizPrev.setVisibility(View.VISIBLE);
                linPrevArticle.setVisibility(View.GONE);
                textQuizPrev.setText(mStartLevel);
            } else if (mCurrentLevel.equals(getString(R.string.pref_user_level_pro))) {
                linQuizPrev.setVisibility(View.VISIBLE);
                linPrevArticle.setVisibility(View.GONE);
                textQuizPrev.setText(mMediumLevel);
            }
        } else {
            // Set name of button for previos and next article
            textPrevArticle.setText(objects.get(mPosition - 1).getTitle());
            // Middle lesson: both neighbours exist, because position is above 0 and below size
            // minus 1.
            textNextArticle.setText(objects.get(mPosition + 1).getTitle());
        }

        // Sends a level key back to the caller with RESULT_OK and finishes. For the start level,
        // the key is mLevelForQuiz while medium is unfinished, and medium once it is done. For the
        // medium level, the key is mLevelForQuiz while medium is unfinished, and pro once it is
        // done.
        linQuizNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mPrefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                boolean mUserLevelMediumDone = mPrefs.getBoolean(getString(R.string.pref_user_level_medium_done), false);

                if (mCurrentLevel.equals(getString(R.string.pref_user_level_start))) {
                    if (!mUserLevelMediumDone) {
                        // If mLevelForQuiz is null, the click does nothing and the activity stays
                        // open.
                        if (!TextUtils.isEmpty(mLevelForQuiz)) {
                            Intent quizIntent = new Intent();
                            quizIntent.putExtra("level", mLevelForQuiz);
                            setResult(RESULT_OK, quizIntent);
                            finish();
                        }
                    } else {
                        Intent quizIntent = new Intent();
                        quizIntent.putExtra("level", getString(R.string.pref_user_level_medium));
                        setResult(RESULT_OK, quizIntent);
                        finish();
                    }
                } else if (mCurrentLevel.equals(getString(R.string.pref_user_level_medium))) {
                    if (!mUserLevelMediumDone) {
                        if (!TextUtils.isEmpty(mLevelForQuiz)) {
                            Intent quizIntent = new Intent();
                            quizIntent.putExtra("level", mLevelForQuiz);
                            setResult(RESULT_OK, quizIntent);
                            finish();
                        }
                    } else {
                        Intent quizIntent = new Intent();
                        quizIntent.putExtra("level", getString(R.string.pref_user_level_pro));
                        setResult(RESULT_OK, quizIntent);
                        finish();
                    }
                }
            }
        });

        // Returns the key for the level one step below the current one. For the start level,
        // nothing happens.
        linQuizPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentLevel.equals(getString(R.string.pref_user_level_medium))) {
                    Intent quizIntent = new Intent();
                    quizIntent.putExtra("level", getString(R.string.pref_user_level_start));
                    setResult(RESULT_OK, quizIntent);
                    finish();
                } else if (mCurrentLevel.equals(getString(R.string.pref_user_level_pro))) {
                    Intent quizIntent = new Intent();
                    quizIntent.putExtra("level", getString(R.string.pref_user_level_medium));
                    setResult(RESULT_OK, quizIntent);
                    finish();
                }
            }
        });

        // Navigation replaces this activity with a new instance at the neighbouring position,
        // instead of updating this one in place.
        linPrevArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against going below index 0.
                if (mPosition > 0) {
                    mPosition = mPosition - 1;
                    final Bundle args = new Bundle();

                    // The same list goes into a fresh bundle under the keys onCreate reads.
                    args.putSerializable("list",objects);

                    Intent i = new Intent(FormacionItemActivity.this, FormacionItemActivity.class);
                    i.putExtra("extra", args);
                    i.putExtra("position",mPosition);
                    i.putExtra("level", mCurrentLevel);
                    // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to the new
                    // instance, so a quiz result set several lessons later still reaches the
                    // original caller.
                    i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(i);
                    // Finishing keeps only one lesson screen on the back stack, and the result
                    // target moves to the new instance.
                    finish();
                }
            }
        });
        linNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound check here. At the last position this button is invisible or
                // gone, so it cannot be clicked there.
                mPosition = mPosition + 1;
                final Bundle args = new Bundle();

                args.putSerializable("list",objects);

                Intent i = new Intent(FormacionItemActivity.this, FormacionItemActivity.class);
                i.putExtra("extra", args);
                i.putExtra("position",mPosition);
                i.putExtra("level", mCurrentLevel);
                i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(i);
                // Like the previous button, this hands over to the new instance and closes this
                // one.
                finish();
            }
        });
    }

    /**
     * Releases the interstitial and the WebView created in onCreate.
     */
    @Override
    protected void onDestroy() {
        mInterstitial.destroy();
        super.onDestroy();

        webView.destroy();
    }

    /**
     * Called from the Remote Config completion listener, and loads the page that ends the loader
     * state.
     */
    public void displayAdsJson() {
        // Get Ads value from Remote Config parameter
        String mFirebaseRemoteConfigValue = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_banner));

        // Replaces every occurrence of the placeholder with the Remote Config banner value.
        // Content without the placeholder is unchanged.
        mContent = mContent.replace("$banner_link$", mFirebaseRemoteConfigValue);
        Log.d("myLogs", "Content banner: " + mContent);

        String unencodedHtml = mContent.toString();
        // Wraps the lesson in a page head that links the Roboto font, the app stylesheet, and
        // jQuery with the lity lightbox. JavaScript was enabled in onCreate so those scripts run.
        webView.loadDataWithBaseURL("", "<HTML><HEAD>\n<link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"https://app-content.example/css/app-style.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"https://app-content.example/lity/lity.css\" /><script src=\"https://app-content.example/lity/jquery.js\" type=\"text/javascript\"></script><script src=\"https://app-content.example/lity/lity.js\" type=\"text/javascript\"></script></HEAD><body>"+unencodedHtml+"</body></HTML>", "text/html", "UTF-8", "");
    }

    /**
     * Only the toolbar's home button is handled here. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Goes back as the system back key would, then plays the right-hand transition
                // instead of the default.
                onBackPressed(); // Back transition animation
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return true;

            default:
        }

        return super.onOptionsItemSelected(item);
    }

    public static Map<String, String> getQueryMap(String query)
    {
        // A whole link is cut to the part after "?", so its first parameter is read too.
        String[] params = query.substring(query.indexOf('?') + 1).split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params)
        {
            // Only the text between the first and second "=" is kept, so "a=b=c" stores b. A
            // parameter with no "=" makes index 1 throw, and that exception reaches the caller.
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            // A repeated key overwrites the earlier value.
            map.put(name, value);
        }
        return map;
    }
}
