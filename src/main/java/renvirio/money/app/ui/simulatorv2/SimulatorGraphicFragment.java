/*
 * Shows a live price chart for one selected currency pair in the trading simulator. It has pickers
 * for the pair, the chart type and the timeframe, a favorites strip, and two buttons that open a
 * deal at the current price. onCreateView restores the saved selections and builds the pickers and
 * the live-price receiver. onResume registers that receiver and then either loads history or shows
 * a weekend countdown. showHistoricalChart fetches bars, rebuilds the shared priceSeries and line
 * list, and draws a candlestick or line chart; each broadcast then extends that chart through
 * processWithDynamicData. Load time is reported to analytics once per fragment, or reported as too
 * late after 15 seconds.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.scichart.charting.ClipMode;
import com.scichart.charting.model.dataSeries.IOhlcDataSeries;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.model.dataSeries.OhlcDataSeries;
import com.scichart.charting.modifiers.AxisDragModifierBase;
import com.scichart.charting.modifiers.PinchZoomModifier;
import com.scichart.charting.modifiers.XAxisDragModifier;
import com.scichart.charting.modifiers.ZoomPanModifier;
import com.scichart.charting.numerics.labelProviders.DateLabelProvider;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.DataRangeChangeListener;
import com.scichart.charting.visuals.axes.DateAxis;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.axes.IAxisCore;
import com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.scichart.core.framework.UpdateSuspender;
import com.scichart.data.model.DateRange;
import com.scichart.drawing.common.SolidPenStyle;
import com.scichart.extensions.builders.SciChartBuilder;
import com.yandex.metrica.YandexMetrica;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import renvirio.money.app.AppController;
import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.VolleyCallback;
import renvirio.money.app.adapter.ListFavoritesPairCurrency;
import renvirio.money.app.adapter.PopupMenuCurrencyAdapter;
import renvirio.money.app.adapter.PopupMenuTimeChartAdapter;
import renvirio.money.app.adapter.PopupMenuTypeChartAdapter;
import renvirio.money.app.databinding.FragmentSimulatorGraphicV2Binding;
import renvirio.money.app.model.HistoricalDataPrice;
import renvirio.money.app.model.LineChartData;
import renvirio.money.app.model.PairCurrency;
import renvirio.money.app.model.TimeChart;
import renvirio.money.app.model.Translate;
import renvirio.money.app.model.TypeChart;
import renvirio.money.app.model.scichart.MovingAverage;
import renvirio.money.app.model.scichart.PriceBar;
import renvirio.money.app.model.scichart.PriceSeries;
import renvirio.money.app.util.CustomDateLabelFormatter;
import renvirio.money.app.util.EventsChartSimulatorUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen fragment whose host must be a SimulatorActivity, because the deal buttons and
 * choosePairCurrency cast getActivity() to it. The public favorite methods take a position in
 * either the full pair list or the favorites list, as noted on each one. The selection fields,
 * both data series and mCurrentPrice are read and written by the UI listeners, the broadcast
 * receiver and the Volley callback alike.
 */
public class SimulatorGraphicFragment extends Fragment {

    /**
     * View components
     */
    private LinearLayout linCurrency, linTypeChart, linTimeChart, linOpenDeal, linFavorites, linCurrentInfoAboutPrice, linTimerWeekend;
    /**
     * Each of these spinners stands in for the text view with the same value until that value
     * first arrives: the high, low and day-change spinners until a broadcast, the current-price
     * spinner until a bar load or a tick.
     */
    private ProgressBar progressBar, progressBarLow, progressBarHigh, progressBarPercentOfDay, progressBarCurrentPrice;
    private TextView textCurrency, textCurrencyBig, textCurrencySmall, textCurrentPrice, textDealDown, textDealUp,
            textPercentOfDay, textLowPrice, textHighPrice, textTimeChart, textTimerWeekend;
    private RelativeLayout relativeDealOnDown, relativeDealOnUp;
    private ImageView imageTypeChart, imageDealDown, imageDealUp;
    private RecyclerView recyclerViewFavorites;
    private SciChartSurface sciChartSurface;

    /**
     * Favorites adapter
     */
    private ListFavoritesPairCurrency listFavoritesPairCurrency;

    /**
     * System components
     */
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    private SharedPreferences mSharedPreferences;
    private BroadcastReceiver mReceiver;
    /**
     * The currency and type popups are kept as fields; the timeframe popup is a local final in
     * onCreateView because only its own listeners use it.
     */
    private ListPopupWindow popupWindowCurrency, popupWindowTypeChart;

    /**
     * Adapter
     */
    private PopupMenuCurrencyAdapter popupMenuAdapterCurrency;

    private PopupMenuTimeChartAdapter popupMenuAdapterTime;
    private PopupMenuTypeChartAdapter popupMenuAdapterTypeChart;

    /**
     * Full pair list loaded from the database. Positions in it are the indices saved in
     * preferences and the positions passed to insertFavoriteItem and removeFavoriteItem.
     */
    private ArrayList<PairCurrency> arrayListPairCurrency = new ArrayList<>();
    /**
     * Subset of arrayListPairCurrency made by filtering, so it holds the same objects. That is why
     * the reference comparisons in selectedFavoriteItem and the equals checks in
     * setArrayListNewCurrency match across both lists.
     */
    private ArrayList<PairCurrency> arrayListFavoritePairCurrency = new ArrayList<>();

    /**
     * Time chart
     */
    private ArrayList<TimeChart> arrayListTimeChart = new ArrayList<>();
    private ArrayList<TypeChart> arrayListTypeChart = new ArrayList<>();
    /**
     * Selected timeframe. showHistoricalChart and the chart builders read it without a null check,
     * so one entry must be selected before the first load.
     */
    private TimeChart mSelectedTimeChart;
    private TypeChart mSelectedTypeChart;
    /**
     * Id of the selected timeframe, persisted under current_time_chart; 0 is used when nothing has
     * been saved yet.
     */
    private int mCurrentTimeChart = 0;
    /**
     * Id of the selected chart type, persisted under current_type_chart. Id 1 draws candlesticks
     * and id 2 draws a line; 1 is used when nothing has been saved yet.
     */
    private int mCurrentTypeChart = 0;
    /**
     * Chart
     */
    PriceBar lastPriceCandleStick;
    private final MovingAverage sma50 = new MovingAverage(50);
    /**
     * Price handed to the deal screen by both deal buttons. It is set from the last close of each
     * history load and from each live tick, and stays 0 until one of these happens.
     */
    private double mCurrentPrice = 0;
    private long mCurrentTimestamp = 0;
    /**
     * Builder for axes, series and annotations; the chart methods re-fetch the instance if this
     * field is null.
     */
    SciChartBuilder sciChartBuilder = SciChartBuilder.instance();

    /**
     *booleans open chart
     */
    private boolean isChartAlreadyShown = false;
    /**
     * Set by the first successful history fetch; only the 15-second timer reads it.
     */
    private boolean isDataForChartLoadSuccess = false;
    /**
     * Ensures load timing is reported at most once. Either the timer sets it when the data comes
     * too late, or the first success sets it after reporting the seconds taken.
     */
    private boolean isEventForLoadChartSent = false;
    private long mTimestampStartLoad = 0; //время начала загрузки данных
    private boolean isVisitedChartAlreadyOnThisSessionSimulator = false; //посетил ли пользователь эту страницу уже в лимитированном сессионном симуляторе

    /**
     * Current price
     */
    private double mPriceHighToday = 0, mPriceLowToday = 0, mPriceYesterday = 0;
    /**
     * Current weekend countdown, kept so that showing the weekend layout again can cancel the
     * running one first.
     */
    private CountDownTimer countDownTimer;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read in this class.
     */
    public static SimulatorGraphicFragment newInstance() {
        SimulatorGraphicFragment fragment = new SimulatorGraphicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public SimulatorGraphicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding gets a Translate built from the activity, which the layout uses for its
        // texts; the views are then looked up by id from its root.
        FragmentSimulatorGraphicV2Binding fragmentSimulatorGraphicV2Binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_graphic_v2, container, false);
        View rootView = fragmentSimulatorGraphicV2Binding.getRoot();
        fragmentSimulatorGraphicV2Binding.setTranslate(new Translate(getActivity()));

        // The session-visit flag decides whether load analytics go under the "initial" or the
        // "reload" key. Both it and the start timestamp are taken here, so load time is measured
        // from view creation.
        isVisitedChartAlreadyOnThisSessionSimulator = EventsChartSimulatorUtil.isVisitedChartAlreadyOnThisSessionSimulator(getActivity());
        mTimestampStartLoad = Calendar.getInstance().getTimeInMillis();
        startTimerForCheckTimeLoadChart();

        dbHelper = DBHelper.getInstance(getActivity());
        db = dbHelper.getWritableDatabase();

        mSharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name), Context.MODE_PRIVATE);

        // Same keys that setCurrentTimeChart and setCurrentTypeChart write back, so the last
        // choice is restored on the next launch.
        mCurrentTimeChart = mSharedPreferences.getInt(getActivity().getString(R.string.current_time_chart), 0);
        mCurrentTypeChart = mSharedPreferences.getInt(getActivity().getString(R.string.current_type_chart), 1);
        Util util = new Util(getActivity());

        linCurrentInfoAboutPrice = (LinearLayout) rootView.findViewById(R.id.linCurrentInfoAboutPrice);
        textTimerWeekend = (TextView) rootView.findViewById(R.id.textTimerWeekend);
        linTimerWeekend = (LinearLayout) rootView.findViewById(R.id.linTimerWeekend);
        textDealDown = (TextView) rootView.findViewById(R.id.textDealDown);
        textDealUp = (TextView) rootView.findViewById(R.id.textDealUp);
        imageDealDown = (ImageView) rootView.findViewById(R.id.imageDealDown);
        imageDealUp = (ImageView) rootView.findViewById(R.id.imageDealUp);
        sciChartSurface = (SciChartSurface) rootView.findViewById(R.id.sciChartSurface);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBarLow = (ProgressBar) rootView.findViewById(R.id.progressBarLow);
        progressBarHigh = (ProgressBar) rootView.findViewById(R.id.progressBarHigh);
        progressBarPercentOfDay = (ProgressBar) rootView.findViewById(R.id.progressBarPercentOfDay);
        progressBarCurrentPrice = (ProgressBar) rootView.findViewById(R.id.progressBarCurrentPrice);
        linCurrency = (LinearLayout) rootView.findViewById(R.id.linCurrency);
        linTypeChart = (LinearLayout) rootView.findViewById(R.id.linTypeChart);
        linTimeChart = (LinearLayout) rootView.findViewById(R.id.linTimeChart);
        linFavorites = (LinearLayout) rootView.findViewById(R.id.linFavorites);
        recyclerViewFavorites = (RecyclerView) rootView.findViewById(R.id.recyclerViewFavorites);
        imageTypeChart = (ImageView) rootView.findViewById(R.id.imageTypeChart);
        textTimeChart = (TextView) rootView.findViewById(R.id.textTimeChart);
        linOpenDeal = (LinearLayout) rootView.findViewById(R.id.linOpenDeal);
        textCurrency = (TextView) rootView.findViewById(R.id.textCurrency);
        textCurrencyBig = (TextView) rootView.findViewById(R.id.textCurrencyBig);
        textCurrencySmall = (TextView) rootView.findViewById(R.id.textCurrencySmall);
        textCurrentPrice = (TextView) rootView.findViewById(R.id.textCurrentPrice);
        textPercentOfDay = (TextView) rootView.findViewById(R.id.textPercentOfDay);
        textLowPrice = (TextView) rootView.findViewById(R.id.textLowPrice);
        textHighPrice = (TextView) rootView.findViewById(R.id.textHighPrice);
        relativeDealOnUp = (RelativeLayout) rootView.findViewById(R.id.relativeDealOnUp);
        relativeDealOnDown = (RelativeLayout) rootView.findViewById(R.id.relativeDealOnDown);

        // Every price field starts as a spinner; updateCurrentPrice and setHighLowPercentToday
        // swap each one for its text when data first arrives.
        progressBarHigh.setVisibility(View.VISIBLE);
        progressBarLow.setVisibility(View.VISIBLE);
        progressBarPercentOfDay.setVisibility(View.VISIBLE);
        progressBarCurrentPrice.setVisibility(View.VISIBLE);
        textHighPrice.setVisibility(View.GONE);
        textLowPrice.setVisibility(View.GONE);
        textPercentOfDay.setVisibility(View.INVISIBLE);
        textCurrentPrice.setVisibility(View.INVISIBLE);

        int defaultIndexPairCurrency = 0;
        // Same preferences file as mSharedPreferences; the selected-pair index lives here and
        // defaults to 0.
        SharedPreferences currentPairCurrencySharedPreference = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        int selectedIndexPairCurrency = currentPairCurrencySharedPreference.getInt(getString(R.string.pref_selected_pair_currency_index), defaultIndexPairCurrency);
        //receive array list currency pair
        arrayListPairCurrency = dbHelper.getArrayListPairCurrency(selectedIndexPairCurrency);
        //get array favorite currency pair
        arrayListFavoritePairCurrency = getArrayListFavoritePairCurrency(arrayListPairCurrency);

        // The adapter receives this fragment; the favorite callbacks below keep its list and the
        // strip's visibility in step.
        listFavoritesPairCurrency = new ListFavoritesPairCurrency(getActivity(), arrayListFavoritePairCurrency, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFavorites.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line_divider_favorites_pair_currency));
        recyclerViewFavorites.addItemDecoration(dividerItemDecoration);

        /**
         * Scroll only by snap item
         */
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewFavorites);

        recyclerViewFavorites.setAdapter(listFavoritesPairCurrency);

        // The strip is hidden when there are no favorites. insertFavoriteItem and both remove
        // methods repeat this same check after each change.
        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }

        //add all timeframe data to array list
        arrayListTimeChart = Util.getArrayListTimeChart(getActivity(), mCurrentTimeChart);

        for (TimeChart temp : arrayListTimeChart) {
            if (temp.isSelected()) {
                setCurrentTimeChart(temp, false);
            }
        }

        //add all data type chart to array list
        arrayListTypeChart = Util.getArrayListTypeChart(getActivity(), mCurrentTypeChart);

        for (TypeChart temp : arrayListTypeChart) {
            if (temp.isSelected()) {
                setCurrentTypeChart(temp, false);
            }
        }

        // The saved index must be within arrayListPairCurrency, or get throws. It must be set
        // before choosePairCurrency, which reads it.
        mSelectedPairCurrency = arrayListPairCurrency.get(selectedIndexPairCurrency);

        choosePairCurrency();

        // Both deal buttons pass the current pair, timeframe and mCurrentPrice. If nothing has
        // loaded yet that price is still 0.
        relativeDealOnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.countClickSimulator(getActivity());

                ((SimulatorActivity) getActivity()).openFragmentOpenDeal(SimulatorActivity.TYPE_DEAL_DOWN, mSelectedPairCurrency, mSelectedTimeChart, mCurrentPrice);
            }
        });

        relativeDealOnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.countClickSimulator(getActivity());
                ((SimulatorActivity) getActivity()).openFragmentOpenDeal(SimulatorActivity.TYPE_DEAL_UP, mSelectedPairCurrency, mSelectedTimeChart, mCurrentPrice);
            }
        });

        /**
         * Select pair currency
         */
        popupWindowCurrency = new ListPopupWindow(getActivity());
        popupMenuAdapterCurrency = new PopupMenuCurrencyAdapter(getActivity(), arrayListPairCurrency, this);
        popupWindowCurrency.setAnchorView(linCurrency);
        popupWindowCurrency.setAdapter(popupMenuAdapterCurrency);
        popupWindowCurrency.setContentWidth(util.measureContentWidth(popupMenuAdapterCurrency));
        popupWindowCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reference comparison: choosing the pair already shown just closes the popup,
                // with no reload.
                PairCurrency pairCurrency = arrayListPairCurrency.get(i);

                if (mSelectedPairCurrency != pairCurrency) {

                    // Puts the price fields back to spinners so the previous pair's values are not
                    // shown while the new pair loads.
                    progressBarHigh.setVisibility(View.VISIBLE);
                    progressBarLow.setVisibility(View.VISIBLE);
                    progressBarPercentOfDay.setVisibility(View.VISIBLE);
                    progressBarCurrentPrice.setVisibility(View.VISIBLE);
                    textHighPrice.setVisibility(View.GONE);
                    textLowPrice.setVisibility(View.GONE);
                    textPercentOfDay.setVisibility(View.INVISIBLE);
                    textCurrentPrice.setVisibility(View.INVISIBLE);

                    SharedPreferences currentPairCurrencySharedPreference = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                    // Saves position i. setArrayListNewCurrency then writes id minus one under the
                    // same key, and that later write is the one kept.
                    currentPairCurrencySharedPreference.edit().putInt(getString(R.string.pref_selected_pair_currency_index), i).apply();//put new position pair currency

                    // The order matters: the selection is updated first, because
                    // choosePairCurrency and showHistoricalChart both read mSelectedPairCurrency.
                    setArrayListNewCurrency(pairCurrency);
                    choosePairCurrency();

                    showHistoricalChart();
                }
                popupWindowCurrency.dismiss();
            }
        });

        linCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.countClickSimulator(getActivity());
                popupWindowCurrency.show();
            }
        });

        /**
         * Type chart
         */
        popupWindowTypeChart = new ListPopupWindow(getActivity());
        popupMenuAdapterTypeChart = new PopupMenuTypeChartAdapter(getActivity(), arrayListTypeChart);
        popupWindowTypeChart.setAnchorView(linTypeChart);
        popupWindowTypeChart.setAdapter(popupMenuAdapterTypeChart);
        popupWindowTypeChart.setContentWidth(util.measureContentWidth(popupMenuAdapterTypeChart));
        popupWindowTypeChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TypeChart typeChart = arrayListTypeChart.get(i);

                // Choosing the current type again makes no request.
                if (mSelectedTypeChart != typeChart) {
                    setCurrentTypeChart(typeChart, true);
                    showHistoricalChart();
                }
                popupWindowTypeChart.dismiss();
            }
        });

        linTypeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.countClickSimulator(getActivity());
                popupWindowTypeChart.show();
            }
        });

        /**
         * Time chart select
         */
        final ListPopupWindow popupWindowTimeChart = new ListPopupWindow(getActivity());
        popupMenuAdapterTime = new PopupMenuTimeChartAdapter(getActivity(), arrayListTimeChart);
        popupWindowTimeChart.setAnchorView(linTimeChart);
        popupWindowTimeChart.setAdapter(popupMenuAdapterTime);
        popupWindowTimeChart.setContentWidth(util.measureContentWidth(popupMenuAdapterTime));
        popupWindowTimeChart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TimeChart timeChart = arrayListTimeChart.get(i);

                //если селект на другой тайм чарт то загружаем данные с сервера,чтобы избежать повторынх нажатий
                if (mSelectedTimeChart != timeChart) {
                    // Passing true updates the selected flags in the list and refreshes the popup
                    // adapter.
                    setCurrentTimeChart(timeChart, true);
                    showHistoricalChart();
                }
                popupWindowTimeChart.dismiss();
            }
        });

        linTimeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.countClickSimulator(getActivity());
                popupWindowTimeChart.show();
            }
        });

        /**
         * Broadcast dynamic chart
         */
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // On days when the chart is not shown, every broadcast shows the weekend layout
                // again; showWeekendLayout cancels the previous countdown, so only one runs.
                if (Util.isDayOfWeekForShowChart()) {

                    String pairId1 = mSelectedPairCurrency.getFirstCurrency();
                    String pairId2 = mSelectedPairCurrency.getSecondCurrency();
                    // Builds the pair key from the splitter string resource and compares it
                    // case-insensitively; the "/" used for display is not used here.
                    String pairString = pairId1 + getString(R.string.simulator_pair_currency_splitter) + pairId2;
                    String pairCurrencyResultFromBroadcast = intent.getStringExtra("pair_currency");

                    if (pairString.equalsIgnoreCase(pairCurrencyResultFromBroadcast)) {

                        // Missing extras read as 0.
                        double price = intent.getDoubleExtra("value", 0);
                        long timestamp = intent.getLongExtra("timestamp", 0);

                        double local_high = intent.getDoubleExtra("high", 0);
                        double local_low = intent.getDoubleExtra("low", 0);
                        double local_change = intent.getDoubleExtra("change", 0);

                        // A price of 0 counts as no price, so the chart and current price are left
                        // alone. High, low and change are still shown even when they are zeros
                        // from missing extras.
                        if (price != 0) {
                            BigDecimal bigDecimal = BigDecimal.valueOf(price);
                            // Rounds to five decimals, half up; for example 1.123456 becomes
                            // 1.12346, which matches the five-decimal Y axis format.
                            bigDecimal = bigDecimal.setScale(5, RoundingMode.HALF_UP);
                            double value = bigDecimal.doubleValue();

                            processWithDynamicData(pairCurrencyResultFromBroadcast, value, timestamp);
                        }

                        setHighLowPercentToday(local_high, local_low, local_change);
                    }
                } else {
                    showWeekendLayout();
                }
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("myLogs", "graphic on resume");
        // Registered only between onResume and onPause, so ticks sent while paused are lost. Each
        // resume reloads full history instead.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_REAL_TIME));

        // Each resume refetches the whole history for the current selection.
        if (Util.isDayOfWeekForShowChart()) {
            showHistoricalChart();
        } else {
            showWeekendLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("myLogs", "graphic on pause");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One-shot 15,000 ms timer with a 1,000 ms interval and an empty onTick; only onFinish does
     * work.
     */
    private void startTimerForCheckTimeLoadChart() {
        new CountDownTimer(1000 * 15, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                // If no fetch has succeeded within 15 seconds, it marks the event as sent so a
                // later success will not report seconds, then reports too_late under the initial
                // or reload key.
                if (!isDataForChartLoadSuccess){
                    isEventForLoadChartSent = true;

                if (!isVisitedChartAlreadyOnThisSessionSimulator){

                    AppController.getInstance().trackEvent("data_loaded", "initial", "too_late");

                    Map<String, Object> eventAttributes = new HashMap<String, Object>();
                    eventAttributes.put("initial", "too_late");

                    YandexMetrica.reportEvent("data_loaded", eventAttributes);
                }else{

                    AppController.getInstance().trackEvent("data_loaded", "reload", "too_late");

                    Map<String, Object> eventAttributes = new HashMap<String, Object>();
                    eventAttributes.put("reload", "too_late");

                    YandexMetrica.reportEvent("data_loaded", eventAttributes);
                }} else {
                    Log.d("myLogs", "data_loaded success");
                }
            }
        }.start();
    }

    /**
     * Hides the chart, price info and pickers, shows the countdown, and tints and disables both
     * deal buttons; showHistoricalChart reverses each of these steps.
     */
    private void showWeekendLayout() {
        sciChartSurface.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        linCurrentInfoAboutPrice.setVisibility(View.GONE);

        linCurrency.setVisibility(View.GONE);
        linTimeChart.setVisibility(View.GONE);
        linTypeChart.setVisibility(View.GONE);
        recyclerViewFavorites.setVisibility(View.GONE);
        linTimerWeekend.setVisibility(View.VISIBLE);
        textDealDown.setTextColor(Color.parseColor("#909090"));
        textDealUp.setTextColor(Color.parseColor("#909090"));
        DrawableCompat.setTint(imageDealDown.getDrawable(), Color.parseColor("#909090"));
        DrawableCompat.setTint(imageDealUp.getDrawable(), Color.parseColor("#909090"));
        relativeDealOnDown.setEnabled(false);
        relativeDealOnUp.setEnabled(false);

        long timestamp = Util.getCurrentTimestamp();
        long endWeekTimestamp = Util.getEndTimestamp();

        // Milliseconds until the week's end, from the Util helpers. If this is zero or negative,
        // CountDownTimer calls onFinish at once on start, which loads the chart.
        long millis = endWeekTimestamp - timestamp;

        // Each resume and weekend broadcast shows this layout again: the old countdown stops.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer =  new CountDownTimer(millis, 1000) {
            // Обновление таймера каждую секунду
            public void onTick(long millisUntilFinished) {
                // Shown as total hours rather than days. For 90,061,000 ms: days is 1 (long
                // division, then widened to float), sec is 90061 % 60 = 1, min is 1501 % 60 = 1,
                // and hour is 25 % 24 + 1 * 24 = 25, so the text reads 25:01:01.
                float daysFloat = millisUntilFinished / (24 * 60 * 60 *1000); // days

                long sec = (millisUntilFinished / 1000) % 60;
                long min = (millisUntilFinished / (60 * 1000))% 60;
                long hour = (long) ((millisUntilFinished / (60 * 60 * 1000) % 24)+(daysFloat*24));

                Log.d("myLogs", "current hour remind: "+ sec);

                String seconds, minutes, hours;
                // Each part is padded to two digits when under 10; hours of 100 or more print in
                // full.
                if (hour >= 10)
                    hours = String.valueOf(hour);
                else
                    hours ="0"+String.valueOf(hour);

                if (min >= 10)
                    minutes = String.valueOf(min);
                else
                    minutes ="0"+String.valueOf(min);

                if (sec >= 10)
                    seconds = String.valueOf(sec);
                else
                    seconds ="0"+String.valueOf(sec);

                String textForUpdate = hours+":"+minutes+":"+seconds;

                textTimerWeekend.setText(textForUpdate);
            }

            // Показывает когда закончился обратный отчёт
            public void onFinish() {
                // Loads the chart when the countdown ends, without checking
                // Util.isDayOfWeekForShowChart again.
                showHistoricalChart();
            }
        };

        countDownTimer.start();
    }

    //wheel with dynamic data
    private void processWithDynamicData(String currencyName, double value, long timestamp) {

        String pairId1 = mSelectedPairCurrency.getFirstCurrency();
        String pairId2 = mSelectedPairCurrency.getSecondCurrency();
        String pairString = pairId1 + getString(R.string.simulator_pair_currency_splitter) + pairId2;
        Date date;

        if (pairString.equalsIgnoreCase(currencyName)) {
            mCurrentPrice = value;
            mCurrentTimestamp = timestamp;

            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            String format = s.format(new Date(mCurrentTimestamp));
            Log.d("myLogs", "current timestamp realtime: " + format);

            updateCurrentPrice(mCurrentPrice);

            // Type id 1 feeds the candlestick series and id 2 the line series; any other id only
            // updates the label.
            if (mSelectedTypeChart != null) {
                if (mSelectedTypeChart.getId() == 1) {
                    // Candle ticks need the last drawn bar, so ticks that arrive before the first
                    // candlestick draw are skipped. The Util helper builds the bar from the last
                    // bar, the timeframe, the timestamp and the price.
                    if (lastPriceCandleStick != null)
                        addDynamicDataCandleStick(Util.getPriceBarFromValueAndTimestamp(lastPriceCandleStick, mSelectedTimeChart, mCurrentTimestamp, mCurrentPrice));
                } else if (mSelectedTypeChart.getId() == 2) {
                    // Line ticks become a single (time, price) point; addDynamicDataLineChart
                    // decides whether to add it.
                    date = new Date(mCurrentTimestamp);
                    LineChartData lineChartData = new LineChartData(date, mCurrentPrice);
                    addDynamicDataLineChart(lineChartData);
                }
            }
        }
    }

    /**
     * Swaps the spinner for the text. The price is printed with String.valueOf, so there is no
     * fixed number of decimals: 1.1 shows as "1.1" and 1.12346 as "1.12346".
     */
    private void updateCurrentPrice(double val) {
        progressBarCurrentPrice.setVisibility(View.GONE);
        textCurrentPrice.setVisibility(View.VISIBLE);
        textCurrentPrice.setText(String.valueOf(val));
    }

    /**
     * Writes the pair label to the picker, the toolbar and two headers. The big header drops the
     * slash, so "EUR/USD" becomes "EURUSD". The toolbar call needs the host to be a
     * SimulatorActivity.
     */
    private void choosePairCurrency() {
        String pair = mSelectedPairCurrency.getFirstCurrency() + "/" + mSelectedPairCurrency.getSecondCurrency();

        textCurrency.setText(pair);

        //установка заголовка
        SimulatorActivity simulatorActivity = (SimulatorActivity) getActivity();
        simulatorActivity.setCurrencyTitleToolbar(pair);

        textCurrencyBig.setText(pair.replace("/", ""));
        textCurrencySmall.setText(pair);
    }

    private PairCurrency mSelectedPairCurrency;

    /**
     * Makes pairCurrency the selection and moves the selected flag in both lists by equals. It
     * scrolls the favorites strip to the pair if it is a favorite and refreshes both adapters.
     */
    private void setArrayListNewCurrency(PairCurrency pairCurrency) {

        mSelectedPairCurrency = pairCurrency;

        for (PairCurrency temp : arrayListPairCurrency) {
            temp.setSelected(false);

            if (temp.equals(mSelectedPairCurrency)) {
                temp.setSelected(true);

                Log.d("myLogs", "selected id pair currency: "+temp.getId());

                SharedPreferences currentPairCurrencySharedPreference = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
                // Saves id minus one as the index. On the next start, onCreateView picks
                // arrayListPairCurrency.get(id - 1), so the same pair comes back only when ids
                // follow list positions from 1.
                currentPairCurrencySharedPreference.edit().putInt(getString(R.string.pref_selected_pair_currency_index), (temp.getId() -1)).apply();//put new position pair currency
            }
        }
        popupMenuAdapterCurrency.notifyDataSetChanged();

        int count = 0;
        // count tracks the position in the favorites list, so the strip scrolls to the matching
        // item.
        for (PairCurrency temp : arrayListFavoritePairCurrency) {
            temp.setSelected(false);

            if (temp.equals(mSelectedPairCurrency)) {
                temp.setSelected(true);
                recyclerViewFavorites.scrollToPosition(count);
            }
            count++;
        }
        listFavoritesPairCurrency.notifyDataSetChanged();
    }

    /**
     * Updates the selected type and its icon and saves its id. With isUpdateList, it also moves
     * the selected flag by id and refreshes the popup; that refresh needs
     * popupMenuAdapterTypeChart to exist.
     */
    private void setCurrentTypeChart(TypeChart newTypeChart, boolean isUpdateList) {
        mSelectedTypeChart = newTypeChart;

        mCurrentTypeChart = newTypeChart.getId();
        imageTypeChart.setImageResource(newTypeChart.getImageResource());

        if (isUpdateList) {
            for (TypeChart temp : arrayListTypeChart) {
                temp.setSelected(false);

                if (newTypeChart.getId() == temp.getId()) {
                    temp.setSelected(true);
                }
            }
            popupMenuAdapterTypeChart.notifyDataSetChanged();
        }

        // Saved on every call, including the restore in onCreateView, which writes back the same
        // id.
        mSharedPreferences.edit().putInt(getActivity().getString(R.string.current_type_chart), mCurrentTypeChart).apply();
    }

    /**
     * Same pattern as setCurrentTypeChart for the timeframe: it sets the short title, optionally
     * moves the selected flag by id and refreshes popupMenuAdapterTime, then saves the id.
     */
    private void setCurrentTimeChart(TimeChart newTimeChart, boolean isUpdateList) {
        mSelectedTimeChart = newTimeChart;

        mCurrentTimeChart = newTimeChart.getId();
        textTimeChart.setText(newTimeChart.getShortTitle());

        if (isUpdateList) {
            for (TimeChart temp : arrayListTimeChart) {
                temp.setSelected(false);

                if (newTimeChart.getId() == temp.getId()) {
                    temp.setSelected(true);
                }
            }
            popupMenuAdapterTime.notifyDataSetChanged();
        }

        mSharedPreferences.edit().putInt(getActivity().getString(R.string.current_time_chart), mCurrentTimeChart).apply();
    }

    /**
     * Returns the entries whose favorite flag is set, in list order; the objects are shared with
     * allData, not copied.
     */
    private ArrayList<PairCurrency> getArrayListFavoritePairCurrency(ArrayList<PairCurrency> allData) {

        ArrayList<PairCurrency> resultList = new ArrayList<>();

        for (PairCurrency temp : allData) {
            if (temp.isFavorite()) {
                resultList.add(temp);
            }
        }

        return resultList;
    }

    /**
     * pos is a position in arrayListPairCurrency. The pair is appended to the end of the strip,
     * then the database row is written by pair id.
     */
    public void insertFavoriteItem(int pos) {

        PairCurrency currency = arrayListPairCurrency.get(pos);

        arrayListFavoritePairCurrency.add(currency);
        listFavoritesPairCurrency.notifyDataSetChanged();

        dbHelper.insertFavoritePairCurrency(currency.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * pos is a position in arrayListPairCurrency; the first equal entry is removed from the
     * favorites list, and the database row is deleted by pair id.
     */
    public void removeFavoriteItem(int pos) {
        PairCurrency currency = arrayListPairCurrency.get(pos);

        arrayListFavoritePairCurrency.remove(currency);
        listFavoritesPairCurrency.notifyDataSetChanged();

        dbHelper.removeFavoritePairCurrency(currency.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * pos is a position in the favorites strip. The pair's favorite flag is cleared in the full
     * list and the currency popup is refreshed so it shows the change.
     */
    public void removeFavoriteItemFromRecyclerView(int pos) {

        PairCurrency pairCurrency = arrayListFavoritePairCurrency.get(pos);

        arrayListFavoritePairCurrency.remove(pos);
        listFavoritesPairCurrency.notifyDataSetChanged();

        for (PairCurrency temp : arrayListPairCurrency) {
            if (temp.equals(pairCurrency)) {
                temp.setFavorite(false);
            }
        }

        popupMenuAdapterCurrency.notifyDataSetChanged();
        dbHelper.removeFavoritePairCurrency(pairCurrency.getId());

        if (listFavoritesPairCurrency.getItemCount() > 0) {
            linFavorites.setVisibility(View.VISIBLE);
        } else {
            linFavorites.setVisibility(View.GONE);
        }
    }

    /**
     * pos is a position in the favorites strip. A different pair goes through the same selection,
     * label and reload steps as the currency popup. This path does not reset the price fields to
     * spinners.
     */
    public void selectedFavoriteItem(int pos) {

        PairCurrency pairCurrency = arrayListFavoritePairCurrency.get(pos);

        if (mSelectedPairCurrency != pairCurrency) {

            Util.countClickSimulator(getActivity());

            setArrayListNewCurrency(pairCurrency);
            choosePairCurrency();
            showHistoricalChart();
        }
    }

    /**
     * Hides the three spinners and shows high, low and the day's change. The change gets a sign
     * and a color: 0.25 gives "+0.25%" in the up color, -0.1 gives "-0.1%" in the down color, and
     * 0 gives "0.0%".
     */
    private void setHighLowPercentToday(double high, double low, double change) {

        progressBarHigh.setVisibility(View.GONE);
        progressBarLow.setVisibility(View.GONE);
        progressBarPercentOfDay.setVisibility(View.GONE);

        textHighPrice.setVisibility(View.VISIBLE);
        textLowPrice.setVisibility(View.VISIBLE);
        textPercentOfDay.setVisibility(View.VISIBLE);

        textLowPrice.setText(String.valueOf(low));
        textHighPrice.setText(String.valueOf(high));

        String formattedChange;
        if (change == 0) {
            formattedChange = change + "%";
            textPercentOfDay.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (change > 0) {
            // The up and down colors are the same ones the candlestick series uses for rising and
            // falling bars.
            formattedChange = "+" + change + "%";
            textPercentOfDay.setTextColor(Color.parseColor("#53A642"));
        } else {
            formattedChange = change + "%";
            textPercentOfDay.setTextColor(Color.parseColor("#E64545"));
        }

        textPercentOfDay.setText(formattedChange);
    }

    /**
     * Reloads history for the current pair and timeframe and redraws the chart. The spinner stays
     * visible until the data arrives, and stays for good if the request fails.
     */
    private void showHistoricalChart(){
        // Skipped when the fragment is detached, for example when the weekend timer or a listener
        // fires after the fragment has left its activity.
        if (isAdded()) {

            if (sciChartBuilder == null)
                sciChartBuilder = SciChartBuilder.instance();

            // Undoes every change made by showWeekendLayout: controls visible, deal buttons
            // re-enabled and re-tinted, countdown hidden.
            sciChartSurface.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            linCurrentInfoAboutPrice.setVisibility(View.VISIBLE);
            linTimerWeekend.setVisibility(View.GONE);
            linCurrency.setVisibility(View.VISIBLE);
            linTimeChart.setVisibility(View.VISIBLE);
            linTypeChart.setVisibility(View.VISIBLE);
            recyclerViewFavorites.setVisibility(View.VISIBLE);
            textDealDown.setTextColor(Color.parseColor("#ffffff"));
            textDealUp.setTextColor(Color.parseColor("#ffffff"));
            DrawableCompat.setTint(imageDealDown.getDrawable(), Color.parseColor("#ffffff"));
            DrawableCompat.setTint(imageDealUp.getDrawable(), Color.parseColor("#ffffff"));
            relativeDealOnDown.setEnabled(true);
            relativeDealOnUp.setEnabled(true);

            Log.d("myLogs", "array list when resume: "+arrayListLineChartData.toString());

            // The pair and timeframe are read here and fixed in the request; a change made while
            // the request is in flight starts another request.
            String firstCurrency = mSelectedPairCurrency.getFirstCurrency();
            String secondCurrency = mSelectedPairCurrency.getSecondCurrency();
            String timeframe = mSelectedTimeChart.getCollectionName();

            final HistoricalDataPrice historicalDataPrice = new HistoricalDataPrice(firstCurrency,secondCurrency,timeframe);

            historicalDataPrice.getHistoricalPriceData(new VolleyCallback() {
                @Override
                public void onSuccess(JSONArray result) {

                    try {

                        // Both shared lists are cleared before parsing, so a new response always
                        // replaces the old bars and never adds to them.
                        isDataForChartLoadSuccess = true;
                        arrayListLineChartData.clear();
                        priceSeries.clear();

                        //ловим событие загруки данных
                        if (!isEventForLoadChartSent){
                            isEventForLoadChartSent = true;

                            Calendar calendar = Calendar.getInstance();
                            long currenttimestamp = calendar.getTimeInMillis();
                            // The cast applies to the difference before the division, so whole
                            // seconds are truncated: 3,500 ms gives 3.
                            int timeLoadInSeconds = (int) (currenttimestamp - mTimestampStartLoad)/1000;
                            Log.d("myLogs", "data chart load seconds: "+timeLoadInSeconds);

                            if (!isVisitedChartAlreadyOnThisSessionSimulator){

                                AppController.getInstance().trackEvent("data_loaded", "initial", String.valueOf(timeLoadInSeconds));

                                Map<String, Object> eventAttributes = new HashMap<String, Object>();
                                eventAttributes.put("initial", timeLoadInSeconds);

                                YandexMetrica.reportEvent("data_loaded", eventAttributes);
                            }else{

                                AppController.getInstance().trackEvent("data_loaded", "reload", String.valueOf(timeLoadInSeconds));

                                Map<String, Object> eventAttributes = new HashMap<String, Object>();
                                eventAttributes.put("reload", timeLoadInSeconds);

                                YandexMetrica.reportEvent("data_loaded", eventAttributes);
                            }
                        }

                        // Each JSON element needs open, high, low, close and time; a missing key
                        // throws JSONException and ends the loop.
                        PriceSeries priceSeriesNew = new PriceSeries();

                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = result.getJSONObject(i);

                            double open, high, low, close;
                            long timestamp;
                            Date date;

                            open = jsonObject.getDouble("open");
                            high = jsonObject.getDouble("high");
                            low = jsonObject.getDouble("low");
                            close = jsonObject.getDouble("close");
                            timestamp = jsonObject.getLong("time");

                            // The time field is in seconds and Date takes milliseconds, so it is
                            // multiplied by 1,000: 1,700,000,000 becomes 1,700,000,000,000.
                            date = new Date(timestamp * 1000);

                            priceSeriesNew.add(new PriceBar(date, open, high, low, close));
                        }

                        // The parsed bars go through the HistoricalDataPrice helper, and its
                        // result becomes the shared priceSeries.
                        priceSeries = historicalDataPrice.getArrayListPriceBar(priceSeriesNew);

                        // The line data is the close of each bar, so both chart types show the
                        // same bars and the last line point is the last bar's close.
                        for (PriceBar p : priceSeries) {
                            LineChartData temp = new LineChartData(p.getDate(), p.getClose());
                            arrayListLineChartData.add(temp);
                        }

                        // Checked again because the response can arrive after the fragment is
                        // detached.
                        if (isAdded()) {

                            // Type 1 draws candles and type 2 a line. An empty result draws
                            // nothing and leaves the spinner up.
                            int selectedTypeChart = mSelectedTypeChart.getId();
                            Log.d("myLogs", "selected type chart: " + selectedTypeChart);

                            if (selectedTypeChart == 1) {
                                if (priceSeries.size() > 0) {
                                    Log.d("myLogs", "price series size: " + priceSeries.size());
                                    showCandleStickChart(priceSeries);
                                }
                            } else if (selectedTypeChart == 2) {
                                Log.d("myLogs", "price series line chart size: " + arrayListLineChartData.size());
                                if (arrayListLineChartData.size() > 0) {
                                    showLineChart(arrayListLineChartData);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("myLogs", "error volley simulator: "+error.toString());

                    if (!isVisitedChartAlreadyOnThisSessionSimulator){

                        AppController.getInstance().trackEvent("data_loaded", "initial", "data_loaded_fail");

                        Map<String, Object> eventAttributes = new HashMap<String, Object>();
                        eventAttributes.put("initial", "data_loaded_fail");

                        YandexMetrica.reportEvent("data_loaded", eventAttributes);
                    }else{

                        AppController.getInstance().trackEvent("data_loaded", "reload", "data_loaded_fail");

                        Map<String, Object> eventAttributes = new HashMap<String, Object>();
                        eventAttributes.put("reload", "data_loaded_fail");

                        YandexMetrica.reportEvent("data_loaded", eventAttributes);
                    }

                }
            });
        }
    }

    /**
     * Rebuilds the whole surface as a candlestick chart. priceSeries must not be empty, because
     * the last element is read; the caller checks this.
     */
    private void showCandleStickChart(PriceSeries priceSeries){
        if (sciChartBuilder == null) {
            sciChartBuilder = SciChartBuilder.instance();
        }

        // Always true here, because the field is refilled just above.
        if (sciChartBuilder != null) {

            sciChartSurface.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // The last close becomes the current price, so the deal buttons work before any tick
            // arrives.
            mCurrentPrice = priceSeries.get(priceSeries.size()-1).getClose();
            updateCurrentPrice(mCurrentPrice);

            // Everything is cleared first so that repeated draws do not stack extra axes, series,
            // modifiers or annotations.
            sciChartSurface.getYAxes().clear();
            sciChartSurface.getXAxes().clear();
            sciChartSurface.getRenderableSeries().clear();
            sciChartSurface.getChartModifiers().clear();
            sciChartSurface.getAnnotations().clear();

            lastPriceCandleStick = priceSeries.get(priceSeries.size() - 1);

            // A new series is made on each draw; addDynamicDataCandleStick updates or appends to
            // this field.
            dataSeriesCandleStick = new OhlcDataSeries<Date, Double>(Date.class, Double.class);
            dataSeriesCandleStick.append(priceSeries.getDateData(), priceSeries.getOpenData(), priceSeries.getHighData(), priceSeries.getLowData(), priceSeries.getCloseData());

            int shiftRightRange = 0;
            int shiftLeftRange = 0;
            int shiftRightRangeLimit = 0;
            int shiftLeftRangeLimit = 0;

            String mTimeFrame = mSelectedTimeChart.getCollectionName();
            long TIMESTAMP_TIMEFRAME = mSelectedTimeChart.getTimestamp();

            TIMESTAMP_TIMEFRAME = TIMESTAMP_TIMEFRAME / 1000; //получаем в секундах

            // The window is counted in bars: 12 months back with no space on the right for the
            // monthly timeframe, and otherwise 30 bars back, 2 ahead, and panning allowed to 70
            // back.
            if (mTimeFrame.equals("1month")) {
                shiftLeftRange = 12;
                shiftLeftRangeLimit = 12;
                shiftRightRange = 0;
                shiftRightRangeLimit = 0;

            } else {
                shiftLeftRange = 30;
                shiftLeftRangeLimit = 70;
                shiftRightRange = 2;
                shiftRightRangeLimit = 2;

            }

            // Example, if the timeframe length is 3,600,000 ms: it becomes 3,600 s, so the view
            // starts 30 × 3,600 × 1,000 = 108,000,000 ms (30 hours) before now and ends 2 hours
            // after. Panning is limited to 70 hours back.
            Calendar futureDate = Calendar.getInstance();
            Date date1 = new Date(futureDate.getTimeInMillis() - shiftLeftRange * TIMESTAMP_TIMEFRAME * 1000);
            Date date1_limit = new Date(futureDate.getTimeInMillis() - shiftLeftRangeLimit * TIMESTAMP_TIMEFRAME * 1000);
            Date date2 = new Date(futureDate.getTimeInMillis() + shiftRightRange * TIMESTAMP_TIMEFRAME * 1000);
            Date date2_limit = new Date(futureDate.getTimeInMillis() + shiftRightRangeLimit * TIMESTAMP_TIMEFRAME * 1000);

            SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            Log.d("myLogs", "chart range collection: " + mTimeFrame);
            Log.d("myLogs", "chart range 1: " + sd.format(date1));
            Log.d("myLogs", "chart range limit 1: " + sd.format(date1_limit));
            Log.d("myLogs", "chart range 2: " + sd.format(date2));
            Log.d("myLogs", "chart range limit 2: " + sd.format(date2_limit));

            final DateAxis xAxis = sciChartBuilder.newDateAxis()
                    .withVisibleRange(date1, date2)
                    .withVisibleRangeLimit(date1_limit, date2_limit)
                    .withGrowBy(0.0, 0.1)
                    .build();

            final IAxis yAxis = sciChartBuilder.newNumericAxis()
                    .withGrowBy(0.1, 0.1)
                    .withAutoRangeMode(AutoRange.Always)
                    .build();

            yAxis.setMinimalZoomConstrain(0.0);
            yAxis.setTextFormatting("##.#####");

            // Label formats are chosen by collection name; a name matching none of these branches
            // keeps the axis default.
            if (mTimeFrame.equals("1minute")) {
                xAxis.setTextFormatting("HH:mm");
            } else if (mTimeFrame.equals("5minutes") || mTimeFrame.equals("15minutes") || mTimeFrame.equals("1hour")) {
                xAxis.setTextFormatting("HH:mm");

            } else if (mTimeFrame.equals("8hours") || mTimeFrame.equals("1day") || mTimeFrame.equals("7days")) {
                xAxis.setTextFormatting("EEE dd");
            } else if (mTimeFrame.equals("1month")) {
                xAxis.setTextFormatting("MMM");
            }

            // Zoom limits are set per collection name; any name not listed, including 1month,
            // takes the last branch.
            if (mTimeFrame.equals("1minute")) {
                xAxis.setMinimalZoomConstrain(1000000L);
                xAxis.setMaximumZoomConstrain(50000000L);
            } else if (mTimeFrame.equals("5minutes") || mTimeFrame.equals("15minutes")) {
                xAxis.setMinimalZoomConstrain(1000000L);
                xAxis.setMaximumZoomConstrain(50000000L);
            } else if (mTimeFrame.equals("1hour")) {
                xAxis.setMinimalZoomConstrain(150000L);
            } else if (mTimeFrame.equals("8hours")) {
                xAxis.setMinimalZoomConstrain(150000L);
            } else if (mTimeFrame.equals("7days")) {
                xAxis.setMinimalZoomConstrain(10080000L);
            } else if (mTimeFrame.equals("1day")) {
                xAxis.setMinimalZoomConstrain(1440000L);
            } else {
                xAxis.setMinimalZoomConstrain(14400000L);
                xAxis.setMaximumZoomConstrain(14400000L);
            }

            // Rising bars use the up color and falling bars the down color, for both stroke and
            // fill.
            final FastCandlestickRenderableSeries candlestickSeries = sciChartBuilder
                    .newCandlestickSeries()
                    .withStrokeUp(Color.parseColor("#53A642"))
                    .withFillUpColor(Color.parseColor("#53A642"))
                    .withStrokeDown(Color.parseColor("#E64545"))
                    .withFillDownColor(Color.parseColor("#E64545"))
                    .withDataSeries(dataSeriesCandleStick)
                    .build();

            candlestickSeries.setDataPointWidth(0.3);

            // All additions are made while the surface is suspended, so it redraws once with the
            // full chart.
            UpdateSuspender.using(sciChartSurface, new Runnable() {
                @Override
                public void run() {

                    Collections.addAll(sciChartSurface.getRenderableSeries(),
                            candlestickSeries);

                    Collections.addAll(sciChartSurface.getXAxes(), xAxis);
                    Collections.addAll(sciChartSurface.getYAxes(), yAxis);

                    final PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();

                    final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                    // ClipAtExtents keeps horizontal panning within the data; both zoom-pan and
                    // pinch-zoom are added.
                    zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);

                    final XAxisDragModifier xAxisDragModifier = new XAxisDragModifier();
                    xAxisDragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);

                    sciChartSurface.getChartModifiers().add(zoomPanModifier);
                    sciChartSurface.getChartModifiers().add(pinchZoomModifier);

                    // An axis marker and a horizontal line at the last close; each live tick
                    // replaces both.
                    Collections.addAll(sciChartSurface.getAnnotations(),

                            Util.getAxisMarker(getActivity(), lastPriceCandleStick.getClose(), 1),
                            sciChartBuilder.newHorizontalLineAnnotation()
                                    .withY1(lastPriceCandleStick.getClose())
                                    .withStroke(2.0f, 0xFFFFA500)
                                    .build());

                    isChartAlreadyShown = true;
                }
            });
        }
    }

    /**
     * Applies a live bar to the candlestick chart. A bar that matches the last one updates the
     * last point in place; otherwise it is appended and the window moves to now. Either way it
     * becomes the new lastPriceCandleStick.
     */
    private void addDynamicDataCandleStick(PriceBar priceBar){

        // Ignored until a candlestick chart has been drawn with data, since the first X axis and
        // dataSeriesCandleStick are used below.
        if (sciChartSurface == null || sciChartSurface.getXAxes() == null || sciChartSurface.getXAxes().size() == 0 || priceSeries.size() <= 0)
            return;

        if (lastPriceCandleStick != null && lastPriceCandleStick.getDate() == priceBar.getDate()) {

            // Overwrites the last OHLC point, so the series length stays the same while the
            // current bar forms.
            dataSeriesCandleStick.update(dataSeriesCandleStick.getCount() - 1, priceBar.getOpen(), priceBar.getHigh(), priceBar.getLow(), priceBar.getClose());

            Log.d("myLogs", "sma price open: " + priceBar.getOpen());
            Log.d("myLogs", "sma price high: " + priceBar.getHigh());
            Log.d("myLogs", "sma price low: " + priceBar.getLow());
            Log.d("myLogs", "sma price close: " + priceBar.getClose());

            // The price annotations are replaced rather than added, so only one marker and one
            // line remain.
            sciChartSurface.getAnnotations().clear();

            Collections.addAll(sciChartSurface.getAnnotations(),

                    Util.getAxisMarker(getActivity(), priceBar.getClose(), 1),
                    sciChartBuilder.newHorizontalLineAnnotation()
                            .withY1(priceBar.getClose())
                            .withStroke(2.0f, 0xFFFFA500)
                            .build());

            mCurrentPrice = priceBar.getClose();
            updateCurrentPrice(mCurrentPrice);
        } else {
            Log.d("myLogs", "sma append");
            // A new bar adds one point at the end of the series.
            dataSeriesCandleStick.append(priceBar.getDate(), priceBar.getOpen(), priceBar.getHigh(), priceBar.getLow(), priceBar.getClose());

            sciChartSurface.getAnnotations().clear();

            Collections.addAll(sciChartSurface.getAnnotations(),

                    Util.getAxisMarker(getActivity(), priceBar.getClose(), 1),
                    sciChartBuilder.newHorizontalLineAnnotation()
                            .withY1(priceBar.getClose())
                            .withStroke(2.0f, 0xFFFFA500)
                            .build());

            // The window is reset around the current time, which also drops any pan or zoom the
            // user made. The shifts here are fixed at 30, 70 and 2 for every timeframe, 1month
            // included.
            DateRange visibleRange = (DateRange) sciChartSurface.getXAxes().get(0).getVisibleRange();
            DateRange visibleRangeLimit = (DateRange) sciChartSurface.getXAxes().get(0).getVisibleRangeLimit();

            int shiftRightRange = 2;
            int shiftLeftRange = 30;
            int shiftRightRangeLimit = 2;
            int shiftLeftRangeLimit = 70;

            long TIMESTAMP_TIMEFRAME = mSelectedTimeChart.getTimestamp();

            TIMESTAMP_TIMEFRAME = TIMESTAMP_TIMEFRAME / 1000; //получаем в секундах

            Calendar futureDate = Calendar.getInstance();
            Date date1 = new Date(futureDate.getTimeInMillis() - shiftLeftRange * TIMESTAMP_TIMEFRAME * 1000L);
            Date date1_limit = new Date(futureDate.getTimeInMillis() - shiftLeftRangeLimit * TIMESTAMP_TIMEFRAME * 1000L);
            Date date2 = new Date(futureDate.getTimeInMillis() + shiftRightRange * TIMESTAMP_TIMEFRAME * 1000L);
            Date date2_limit = new Date(futureDate.getTimeInMillis() + shiftRightRangeLimit * TIMESTAMP_TIMEFRAME * 1000L);

            visibleRange.set(new DateRange(date1, date2));
            visibleRangeLimit.set(new DateRange(date1_limit, date2_limit));

            mCurrentPrice = priceBar.getClose();
            updateCurrentPrice(mCurrentPrice);
        }
        // Saved in both branches, so the next tick is built from this bar.
        lastPriceCandleStick = priceBar;
    }

    /**
     * The live series that the dynamic-update methods change. Each is replaced whenever its chart
     * type is redrawn.
     */
    private IOhlcDataSeries<Date, Double> dataSeriesCandleStick;
    private IXyDataSeries<Date, Double> dataSeriesLineChart;
    /**
     * Bars from the last successful fetch, shared by both chart types; it is emptied at the start
     * of each success callback.
     */
    PriceSeries priceSeries = new PriceSeries();

    /**
     * Rebuilds the surface as a line chart of closes. It reads the last element of priceSeries and
     * of lineChartDataList, so both must be non-empty; the caller checks only the line list, which
     * has the same length.
     */
    private void showLineChart(ArrayList<LineChartData> lineChartDataList){
        if (sciChartBuilder == null) {
            sciChartBuilder = SciChartBuilder.instance();
        }

        if (sciChartBuilder != null) {

            sciChartSurface.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // The last close of priceSeries is the same value as the last line point, because the
            // line list is built from it.
            int priceCount = priceSeries.size();

            mCurrentPrice = priceSeries.get(priceCount-1).getClose();
            updateCurrentPrice(mCurrentPrice);

            sciChartSurface.getYAxes().clear();
            sciChartSurface.getXAxes().clear();
            sciChartSurface.getRenderableSeries().clear();
            sciChartSurface.getChartModifiers().clear();
            sciChartSurface.getAnnotations().clear();

            int shiftRightRange = 0;
            int shiftLeftRange = 0;
            int shiftRightRangeLimit = 0;
            int shiftLeftRangeLimit = 0;

            String mTimeFrame = mSelectedTimeChart.getCollectionName();
            long TIMESTAMP_TIMEFRAME = mSelectedTimeChart.getTimestamp();

            TIMESTAMP_TIMEFRAME = TIMESTAMP_TIMEFRAME / 1000; //получаем в секундах

            if (mTimeFrame.equals("1month")) {
                shiftLeftRange = 12;
                shiftLeftRangeLimit = 12;
                shiftRightRange = 0;
                shiftRightRangeLimit = 0;

            } else {
                shiftLeftRange = 30;
                shiftLeftRangeLimit = 70;
                shiftRightRange = 2;
                shiftRightRangeLimit = 2;

            }

            Calendar futureDate = Calendar.getInstance();
            Date date1 = new Date(futureDate.getTimeInMillis() - shiftLeftRange * TIMESTAMP_TIMEFRAME * 1000);
            Date date1_limit = new Date(futureDate.getTimeInMillis() - shiftLeftRangeLimit * TIMESTAMP_TIMEFRAME * 1000);
            Date date2 = new Date(futureDate.getTimeInMillis() + shiftRightRange * TIMESTAMP_TIMEFRAME * 1000);
            Date date2_limit = new Date(futureDate.getTimeInMillis() + shiftRightRangeLimit * TIMESTAMP_TIMEFRAME * 1000);

            SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            Log.d("myLogs", "chart range collection: " + mTimeFrame);
            Log.d("myLogs", "chart range 1: " + sd.format(date1));
            Log.d("myLogs", "chart range limit 1: " + sd.format(date1_limit));
            Log.d("myLogs", "chart range 2: " + sd.format(date2));
            Log.d("myLogs", "chart range limit 2: " + sd.format(date2_limit));

            // Uses CustomDateLabelFormatter for the labels in place of the per-timeframe format
            // strings; there are no per-timeframe zoom limits here.
            final DateAxis xAxis = sciChartBuilder.newDateAxis()
                    .withVisibleRange(date1, date2)
                    .withVisibleRangeLimit(date1_limit, date2_limit)
                    .withGrowBy(0.0, 0.1)
                    .withLabelProvider(new DateLabelProvider(new CustomDateLabelFormatter()))
                    .build();


            // The range listener only logs.
            xAxis.setDataRangeChangeListener(new DataRangeChangeListener() {
                @Override
                public void onDataRangeChanged(IAxisCore iAxisCore) {
                    Log.d("myLogs", "onVisibleRangeChanged: ");
                }
            });

            final IAxis yAxis = sciChartBuilder.newNumericAxis()
                    .withGrowBy(0.1, 0.1)
                    .withAutoRangeMode(AutoRange.Always)
                    .build();

            yAxis.setMinimalZoomConstrain(0.0);
            yAxis.setTextFormatting("##.#####");

            // The old series is cleared before the field is replaced by a new one.
            if (dataSeriesLineChart != null)
                dataSeriesLineChart.clear();

            dataSeriesLineChart = sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();

            for (LineChartData p : lineChartDataList) {
                dataSeriesLineChart.append(p.getxValue(), p.getyValue());
            }

            // Last point drawn; addDynamicDataLineChart only accepts points newer than this.
            lastPriceLineChart = lineChartDataList.get(lineChartDataList.size()-1);

            // Create a series
            SolidPenStyle pen = new SolidPenStyle(0xFF279B27, true, 2f, new float[]{});

            final FastLineRenderableSeries lineSeries = sciChartBuilder.newLineSeries()
                    .withDataSeries(dataSeriesLineChart)
                    .withStrokeStyle(pen)
                    .build();

            UpdateSuspender.using(sciChartSurface, new Runnable() {
                @Override
                public void run() {
                    Collections.addAll(sciChartSurface.getXAxes(), xAxis);
                    Collections.addAll(sciChartSurface.getYAxes(), yAxis);

                    Collections.addAll(sciChartSurface.getRenderableSeries(),
                            lineSeries);

                    final PinchZoomModifier pinchZoomModifier = new PinchZoomModifier();

                    final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                    zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);

                    final XAxisDragModifier xAxisDragModifier = new XAxisDragModifier();
                    xAxisDragModifier.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);

                    sciChartSurface.getChartModifiers().add(zoomPanModifier);
                    sciChartSurface.getChartModifiers().add(pinchZoomModifier);

                    // Marker and line at the last price
                    Collections.addAll(sciChartSurface.getAnnotations(),

                            Util.getAxisMarker(getActivity(), lastPriceLineChart.getyValue(), 1),
                            sciChartBuilder.newHorizontalLineAnnotation()
                                    .withY1(lastPriceLineChart.getyValue())
                                    .withStroke(2.0f, 0xFFFFA500)
                                    .build());

                    isChartAlreadyShown = true;
                }
            });
        }
    }

    /**
     * Null until the first line chart is drawn; live line ticks are ignored while it is null.
     */
    private LineChartData lastPriceLineChart;
    private ArrayList<LineChartData> arrayListLineChartData = new ArrayList<>();

    /**
     * Adds a live point to the line chart. Only a point strictly newer than the last one is
     * appended; when that happens, the annotations, the visible window, the current price and
     * lastPriceLineChart move to it.
     */
    private void addDynamicDataLineChart(LineChartData newPoint){

        // Returns until a line chart has been drawn with data, since the first X axis and
        // dataSeriesLineChart are used below.
        if (sciChartSurface == null || sciChartSurface.getXAxes() == null || sciChartSurface.getXAxes().size() == 0 || arrayListLineChartData.size() <= 0 || lastPriceLineChart == null)
            return;

        long lastPointTimestamp = lastPriceLineChart.getxValue().getTime();

        // A tick with the same or an earlier timestamp is dropped; the price label was already
        // updated by processWithDynamicData.
        if (newPoint.getxValue().getTime() > lastPointTimestamp){

            dataSeriesLineChart.append(newPoint.getxValue(), newPoint.getyValue());

            sciChartSurface.getAnnotations().clear();

            Collections.addAll(sciChartSurface.getAnnotations(),

                    Util.getAxisMarker(getActivity(), newPoint.getyValue(), 1),
                    sciChartBuilder.newHorizontalLineAnnotation()
                            .withY1(newPoint.getyValue())
                            .withStroke(2.0f, 0xFFFFA500)
                            .build());

            // As in the candlestick path, the window is reset around now with fixed shifts (30, 70
            // and 2 bars), which drops any pan or zoom the user made.
            DateRange visibleRange = (DateRange) sciChartSurface.getXAxes().get(0).getVisibleRange();
            DateRange visibleRangeLimit = (DateRange) sciChartSurface.getXAxes().get(0).getVisibleRangeLimit();

            int shiftRightRange = 2;
            int shiftLeftRange = 30;
            int shiftLeftRangeLimit = 70;
            int shiftRightRangeLimit = 2;

            long TIMESTAMP_TIMEFRAME = mSelectedTimeChart.getTimestamp();

            TIMESTAMP_TIMEFRAME = TIMESTAMP_TIMEFRAME / 1000; //получаем в секундах

            Calendar futureDate = Calendar.getInstance();
            Date date1 = new Date(futureDate.getTimeInMillis() - shiftLeftRange*TIMESTAMP_TIMEFRAME*1000L);
            Date date1_limit = new Date(futureDate.getTimeInMillis() - shiftLeftRangeLimit*TIMESTAMP_TIMEFRAME*1000L);
            Date date2 = new Date(futureDate.getTimeInMillis() + shiftRightRange*TIMESTAMP_TIMEFRAME*1000L);
            Date date2_limit = new Date(futureDate.getTimeInMillis() + shiftRightRangeLimit*TIMESTAMP_TIMEFRAME*1000L);

            visibleRange.set(new DateRange(date1, date2));
            visibleRangeLimit.set(new DateRange(date1_limit, date2_limit));

            mCurrentPrice = newPoint.getyValue();
            updateCurrentPrice(mCurrentPrice);
            lastPriceLineChart = newPoint;
        }
    }
}
