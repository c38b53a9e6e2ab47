/*
 * Hosts the trading simulator: one placeholder container whose fragment always carries
 * FRAGMENT_TAG, a bottom navigation bar, and a toolbar showing the title and total capital. Bar
 * selections clear the back stack and replace the container with a fresh section fragment.
 * Fragments call the public open methods to show deal and history sub-screens. A back-stack
 * listener finds the tagged fragment to restore the toolbar title and bar visibility. Between
 * onResume and onPause the real-time data service runs and a local receiver refreshes the capital
 * on balance-update broadcasts. Launch extras "position" and "loader_type" pick the first tab and
 * whether the deal section opens on its second page.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.scichart.extensions.builders.SciChartBuilder;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.SimulatorRealTimeDataService;
import renvirio.money.app.Util;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.model.TimeChart;
import renvirio.money.app.util.EventsChartSimulatorUtil;

public class SimulatorActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    private Toolbar mToolbar;
    private BroadcastReceiver mReceiver;
    private DBHelper dbHelper;
    private TextView textToolbarTitle, textToolbarCurrentCapital;
    /**
     * True until the market section is first selected, so the click counting and ad logic skip
     * only that first opening of the chart.
     */
    private boolean isSimulatorGraphicOpenAtStart = true;
    private BottomNavigationView bottomNavigationView;
    private boolean isOnlyCheckedGraphicFragment = false;
    private MoPubInterstitial mInterstitial;
    /**
     * Index into the bottom menu, taken from the "position" extra and defaulting to 0 (market). It
     * must be a valid item index or getItem throws.
     */
    private int mPosition = 0;

    /**
     * Last pair shown by setCurrencyTitleToolbar. The back-stack listener puts it back as the
     * title when the chart fragment becomes current again.
     */
    private String mPairCurrency;

    /**
     * Every replace in this class uses this tag, so findFragmentByTag always returns the fragment
     * currently in the placeholder.
     */
    public static final String FRAGMENT_TAG = "fragment_tag";

    public static final String TYPE_DEAL_UP = "up";
    public static final String TYPE_DEAL_DOWN = "down";

    /**
     * Argument keys for the bundles built in openFragmentOpenDeal and openFragmentCloseDeal; the
     * receiving fragments must read the same keys.
     */
    public static final String EXTRA_TYPE_DEAL = "type";
    public static final String EXTRA_CURRENT_PAIR_CURRENCY = "pair_currency";
    public static final String EXTRA_CHART_TIME = "time_chart";
    public static final String EXTRA_DEAL = "deal";
    public static final String EXTRA_CHART_TYPE = "type_chart";
    public static final String EXTRA_CURRENT_PRICE = "current_price";

    public static final float DEFAULT_CAPITAL = 5000f;

    /**
     * Local broadcast actions. This activity registers only for the balance-update action.
     */
    public static final String RECEIVER_SIMULATOR_REAL_TIME = "receiver_simulator_real_time_data";
    public static final String RECEIVER_SIMULATOR_UPDATE_BALANCE = "receiver_update_balance";
    public static final String RECEIVER_SIMULATOR_UPDATE_DEAL_LIST = "receiver_simulator_update_deal_list";
    public static final String RECEIVER_SIMULATOR_PROFIT = "receiver_simulator_profit";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the "loader_type" extra until the deal section consumes it. It is then set to null, so
     * later deal taps open the default page.
     */
    private String mLoaderType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the saved language
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved language becomes the default Locale and resource configuration before
        // setContentView, so the inflated layout and later getString calls use it.
        String language = defaultPreferences.getString(getString(R.string.pref_language_settings), getString(R.string.pref_default_language));
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_simulator_v2);

        /** Init MoPub Interstitial */
        mInterstitial = new MoPubInterstitial(this, getString(R.string.mopub_interstitial_ad_id));
        // Shows the interstitial as soon as a load completes. isReady guards against showing an ad
        // that is not usable; failures are only logged.
        final MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
            @Override public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // You can show the ad now since it is loaded.
                if (mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }

            @Override public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Ad request is unsuccessful.
                Log.d("myLogs", "MopUB error: " + errorCode.toString());
            }

            @Override public void onInterstitialShown(MoPubInterstitial interstitial) {
                // Ad was successfully shown and is visible to the user.
            }

            @Override public void onInterstitialClicked(MoPubInterstitial interstitial) {
                // The ad you requested was clicked.
            }

            @Override public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // Interstitial is closed and you can now continue your application logic.
            }
        };
        mInterstitial.setInterstitialAdListener(interstitialAdListener);

        EventsChartSimulatorUtil.resetIsVisitedChartFirstOnThisSessionSimulator(this);

        // Log the launch of the emulator
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "emulator");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "emulator launch");
        // Runs on every onCreate, so recreations after a configuration change are reported as
        // launches too, to both analytics services.
        mFirebaseAnalytics.logEvent("emulator_launch", bundle);

        Map<String, Object> yandexEventAttributes = new HashMap<>();
        yandexEventAttributes.put("category", "emulator");
        YandexMetrica.reportEvent("emulator_launch", yandexEventAttributes);

        Intent intent = getIntent();
        if (intent.hasExtra("position")) {
            mPosition = intent.getIntExtra("position", 0);
        }

        if (intent.hasExtra("loader_type")) {
            mLoaderType = intent.getStringExtra("loader_type");
        }

        // Must be set before updateCurrentBalanceInToolbar below, which reads balance and sums
        // through it.
        dbHelper = DBHelper.getInstance(this);

        // Set up toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Both text views live inside the custom toolbar layout; the action bar's own title is
        // blanked above so only these show.
        textToolbarTitle = (TextView) mToolbar.findViewById(R.id.textToolbarTitle);
        textToolbarCurrentCapital = (TextView) mToolbar.findViewById(R.id.textToolbarCurrentCapital);

        updateCurrentBalanceInToolbar();

        // Initialize and attach a listener to the BottomNavigationView
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        // Selecting the start item directly runs the same branch a tap would, before the
        // back-stack listener and the custom menu titles are set.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Open the section passed in the intent, the chart by default
        onNavigationItemSelected(bottomNavigationView.getMenu().getItem(mPosition));

        // Custom labels come from the app's named preferences, with bundled strings as defaults.
        // They are final because the back-stack listener captures them.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        final String marketMenuTitle = preferences.getString(getString(R.string.pref_simulator_bottom_market), getString(R.string.simulator_bottom_market));
        final String dealMenuTitle = preferences.getString(getString(R.string.pref_simulator_bottom_deal), getString(R.string.simulator_bottom_deal));
        final String brokerMenuTitle = preferences.getString(getString(R.string.pref_simulator_bottom_broker), getString(R.string.simulator_bottom_broker));
        final String purseMenuTitle = preferences.getString(getString(R.string.pref_simulator_bottom_purse), getString(R.string.simulator_bottom_purse));
        final String topTradersMenuTitle = preferences.getString(getString(R.string.pref_simulator_bottom_top_traders), getString(R.string.simulator_bottom_top_traders));
        final String titleToolbarHistory = preferences.getString(getString(R.string.pref_simulator_operations), getString(R.string.simulator_operations));

        // Runs after each back stack change, including the pops from clearFragmentBackStack. For
        // example, popping from the open-deal screen back to the chart shows the bar again and
        // restores the remembered pair as the title. Fragments with no branch here leave the title
        // and bar as they were.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if(fragment instanceof SimulatorGraphicFragment){
                    showBottomNavigationView();
                    setCurrencyTitleToolbar(mPairCurrency);
                } else if(fragment instanceof SimulatorOpenDealFragment){
                    hideBottomNavigationView();
                } else if(fragment instanceof SimulatorCloseDealFragment){
                    showBottomNavigationView();
                } else if(fragment instanceof SimulatorAllDealsFragment){
                    setTitleToolbar(dealMenuTitle);
                } else if(fragment instanceof SimulatorAllOpenDealsFragment){
                    setTitleToolbar(dealMenuTitle);
                } else if(fragment instanceof SimulatorAllCloseDealsFragment){
                    setTitleToolbar(dealMenuTitle);
                } else if(fragment instanceof SimulatorWalletFragment){
                    setTitleToolbar(purseMenuTitle);
                } else if(fragment instanceof HistoryBalanceFragment){
                    setTitleToolbar(titleToolbarHistory);
                }
            }
        });

        // Update capital after open/close deal
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCurrentBalanceInToolbar();
            }
        };

        // Set custom title
        bottomNavigationView.getMenu().getItem(0).setTitle(marketMenuTitle);
        // Titles are assigned by position, so the menu must keep the order market, deal, broker,
        // purse, top traders. The same order gives meaning to the "position" extra.
        bottomNavigationView.getMenu().getItem(1).setTitle(dealMenuTitle);
        bottomNavigationView.getMenu().getItem(2).setTitle(brokerMenuTitle);
        bottomNavigationView.getMenu().getItem(3).setTitle(purseMenuTitle);
        bottomNavigationView.getMenu().getItem(4).setTitle(topTradersMenuTitle);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each known item is checked, the back stack cleared, and the placeholder replaced by a
        // new fragment without a back stack entry. The method returns true even for unknown ids,
        // which change nothing.
        switch (item.getItemId()) {
            case R.id.action_market:
                item.setChecked(true);

                // Clearing first makes the new section the root, so back leaves the activity
                // instead of returning to a sub-screen of the previous section.
                clearFragmentBackStack();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.your_placeholder, new SimulatorGraphicFragment(), FRAGMENT_TAG);
                fragmentTransaction.commit();
                // Skips click counting and the ad check only while the start flag is still true.
                // The flag is then cleared, so every later market selection counts.
                if(!isSimulatorGraphicOpenAtStart){
                    Util.countClickSimulator(this);
                    Util.countClickAdsSimulator(this, mInterstitial);
                }
                isSimulatorGraphicOpenAtStart = false;
                break;

            case R.id.action_deal:
                item.setChecked(true);

                clearFragmentBackStack();

                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                SimulatorAllDealsFragment simulatorAllDealsFragment = new SimulatorAllDealsFragment();

                // Applied once: a "closed_deal" loader type (case-insensitive) passes position 1
                // to the deals fragment. Clearing mLoaderType keeps later taps on the default
                // page.
                if (!TextUtils.isEmpty(mLoaderType) && mLoaderType.equalsIgnoreCase("closed_deal")) {
                    Bundle extrasFromNotification = new Bundle();
                    extrasFromNotification.putInt("position", 1);
                    simulatorAllDealsFragment.setArguments(extrasFromNotification);
                    mLoaderType = null;
                }

                fragmentTransaction2.replace(R.id.your_placeholder, simulatorAllDealsFragment, FRAGMENT_TAG);
                fragmentTransaction2.commit();

                // Every section except the first chart opening reports the click and hands the
                // interstitial to the shared ad counter.
                Util.countClickSimulator(this);
                Util.countClickAdsSimulator(this, mInterstitial);
                break;

            case R.id.action_purse:
                item.setChecked(true);

                clearFragmentBackStack();

                FragmentManager fragmentManager3 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                fragmentTransaction3.replace(R.id.your_placeholder, new SimulatorWalletFragment(), FRAGMENT_TAG);
                fragmentTransaction3.commit();

                Util.countClickSimulator(this);
                Util.countClickAdsSimulator(this, mInterstitial);
                break;

            case R.id.action_top_traders:
                item.setChecked(true);

                clearFragmentBackStack();

                FragmentManager fragmentManager4 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                fragmentTransaction4.replace(R.id.your_placeholder, new SimulatorTopTradersFragment(), FRAGMENT_TAG);
                fragmentTransaction4.commit();
                Util.countClickSimulator(this);
                Util.countClickAdsSimulator(this, mInterstitial);
                break;

            case R.id.action_broker:
                item.setChecked(true);

                clearFragmentBackStack();

                FragmentManager fragmentManager5 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction5 = fragmentManager5.beginTransaction();
                fragmentTransaction5.replace(R.id.your_placeholder, new SimulatorWebViewContent(), FRAGMENT_TAG);
                fragmentTransaction5.commit();

                Util.countClickSimulator(this);
                Util.countClickAdsSimulator(this, mInterstitial);
                break;
        }

        return true;
    }

    /**
     * Checked bottomNavigationView from 0 position
     */
    public void checkedBottomNavigationView() {
        // Goes through the full market branch. The click is counted unless the market section has
        // never been selected, because the start flag is still true in that case.
        isOnlyCheckedGraphicFragment = true;
        onNavigationItemSelected(bottomNavigationView.getMenu().getItem(0));
    }

    /**
     * Clear fragment on backStack
     */
    public void clearFragmentBackStack() {
        // A null name with the inclusive flag pops every entry. The pop is queued, so it runs
        // before a replace committed right after it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Clears the back stack, as the bottom bar does, and replaces without a back stack entry, so
     * back does not return to the previous screen. Position 1 matches the argument used for the
     * "closed_deal" loader type.
     */
    public void openClosedDeals(){
        clearFragmentBackStack();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SimulatorAllDealsFragment simulatorAllDealsFragment = new SimulatorAllDealsFragment();
        Bundle extrasFromNotification = new Bundle();
        extrasFromNotification.putInt("position", 1);
        simulatorAllDealsFragment.setArguments(extrasFromNotification);

        fragmentTransaction.replace(R.id.your_placeholder, simulatorAllDealsFragment, FRAGMENT_TAG);
        // The bottom bar selection is not changed here, so it still shows whichever item was
        // checked before.
        fragmentTransaction.commit();
    }

    /**
     * Show bottomNavigationView
     */
    public void showBottomNavigationView() {
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * Hide bottomNavigationView
     */
    public void hideBottomNavigationView() {
        bottomNavigationView.setVisibility(View.GONE);
    }

    /**
     * Set title in toolbar
     * @param currencyPair currency pair
     */
    public void setCurrencyTitleToolbar(String currencyPair) {
        // Makes the toolbar visible and stores the pair so the back-stack listener can restore
        // this title after a sub-screen is popped.
        mToolbar.setVisibility(View.VISIBLE);

        mPairCurrency = currencyPair;

        textToolbarTitle.setText(currencyPair);
    }

    /**
     * Update current balance value in toolbar
     */
    public void updateCurrentBalanceInToolbar() {
        // Capital is the stored balance plus the money invested in open deals and their current
        // profit, all from the database helper.
        float currentBalance = dbHelper.getBalance();
        float currentProfit = dbHelper.getSumOfCurrentProfit();
        float currentSumInvested = dbHelper.getSumOfCurrentInvestedSum();
        // Values of 100k and more are shown abbreviated in toolbar.
        int currentMoney = (int) ((int) currentBalance + (currentSumInvested + currentProfit));
        // Example: balance 4000.7, invested 1200.5, profit -50.2 gives 4000 + 1150.3, truncated to
        // 5150, shown as "$5150". 99999 still shows in full, 100000 shows "$> 100k", and 1000000
        // or more shows "$> 1m". Negative totals show as "$-" plus the number.
        if (currentMoney < 100000) {
            textToolbarCurrentCapital.setText("$" + String.valueOf(currentMoney));
        } else if (currentMoney < 1000000) {
            textToolbarCurrentCapital.setText("$> 100k");
        } else {
            textToolbarCurrentCapital.setText("$> 1m");
        }
    }

    /**
     * Set title to toolbar
     * @param title title
     */
    public void setTitleToolbar(String title){
        // Changes only the text, unlike setCurrencyTitleToolbar, which also makes the toolbar
        // visible and remembers the pair.
        textToolbarTitle.setText(title);
    }

    /**
     * Open fragment for open deal
     */
    public void openFragmentOpenDeal(String typeDeal, PairCurrency pairCurrency, TimeChart timeChart, double currentPrice) {
        // The deal direction, pair, chart time and current price reach the open-deal screen only
        // through this argument bundle.
        SimulatorOpenDealFragment simulatorOpenDealFragment = new SimulatorOpenDealFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_DEAL, typeDeal);
        bundle.putParcelable(EXTRA_CURRENT_PAIR_CURRENCY, pairCurrency);
        bundle.putParcelable(EXTRA_CHART_TIME, timeChart);
        bundle.putDouble(EXTRA_CURRENT_PRICE, currentPrice);

        simulatorOpenDealFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.your_placeholder, simulatorOpenDealFragment, FRAGMENT_TAG);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);

        // The bar is hidden here directly as well as by the listener's open-deal branch.
        hideBottomNavigationView();
    }

    /**
     * Open fragment for close deal
     * @param deal deal to close
     */
    public void openFragmentCloseDeal(Deal deal) {
        SimulatorCloseDealFragment simulatorCloseDealFragment = new SimulatorCloseDealFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DEAL, deal);
        simulatorCloseDealFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.your_placeholder, simulatorCloseDealFragment, FRAGMENT_TAG);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);

        // The close-deal screen keeps the bar visible, matching the listener's branch for this
        // fragment.
        showBottomNavigationView();
    }

    /**
     * Shows a read-only view of a deal that is already closed. The listener has no branch for this
     * fragment, so the toolbar title stays as it was.
     */
    public void openFragmentAlreadyClosedDeal(Deal deal){
        SimulatorAlreadyClosedDeal simulatorAlreadyClosedDeal = new SimulatorAlreadyClosedDeal();

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DEAL, deal);
        simulatorAlreadyClosedDeal.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.your_placeholder, simulatorAlreadyClosedDeal, FRAGMENT_TAG);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);

        showBottomNavigationView();
    }

    /**
     * Open fragment for history balance
     */
    public void openFragmentHistoryBalance(){
        // Passes no arguments; the history fragment sets its own title, and the listener sets the
        // same title when the back stack changes.
        HistoryBalanceFragment historyBalanceFragment = new HistoryBalanceFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.your_placeholder, historyBalanceFragment, FRAGMENT_TAG);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like back, with a slide-out animation applied after
            // it.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.your_placeholder, fragment, FRAGMENT_TAG);
        fragmentTransaction.commit();
        fragmentTransaction.addToBackStack(null);
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {

        // Acts only on ACTION_DOWN. If an EditText has focus and the touch's raw screen point lies
        // outside its visible rectangle, focus is cleared and the keyboard hidden. The event is
        // then dispatched normally either way.
        if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                //if the touch was not inside the focused EditText then
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialises the chart builder with this activity's context each time the activity
        // becomes active, before its chart fragments draw.
        SciChartBuilder.init(this);
        // Service start and receiver registration here are paired with stopService and
        // unregisterReceiver in onPause, so both run only while the activity is in the foreground.
        startService(new Intent(this, SimulatorRealTimeDataService.class));
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter(RECEIVER_SIMULATOR_UPDATE_BALANCE));
    }

    /**
     * Stop service when activity not active/invisible/closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopService(new Intent(this, SimulatorRealTimeDataService.class));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null && fragment instanceof SimulatorTopTradersFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
