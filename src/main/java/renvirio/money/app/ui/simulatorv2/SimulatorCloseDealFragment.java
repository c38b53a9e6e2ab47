/*
 * Shows one open deal with a live chart and a close button. onCreateView reads the Deal from the
 * arguments, fills the fixed texts, picks the saved timeframe and chart type, and builds two
 * broadcast receivers. onResume registers the receivers and either loads price history or starts a
 * weekend countdown; onPause unregisters them and stops the countdown. The history callback calls
 * showChart, which sets lastPriceBar; later profit broadcasts go to addDynamicData, which extends
 * the same data series and moves the price lines. closeDeal writes the close price, profit and
 * balance through DBHelper, then leaves to SimulatorActivity.openClosedDeals.
 */
package renvirio.money.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.scichart.charting.modifiers.PinchZoomModifier;
import com.scichart.charting.modifiers.ZoomPanModifier;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.DateAxis;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.scichart.core.framework.UpdateSuspender;
import com.scichart.drawing.common.SolidPenStyle;
import com.scichart.extensions.builders.SciChartBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import renvirio.money.app.DBHelper;
import renvirio.money.app.R;
import renvirio.money.app.Util;
import renvirio.money.app.VolleyCallback;
import renvirio.money.app.databinding.FragmentSimulatorCloseDealV2Binding;
import renvirio.money.app.model.Deal;
import renvirio.money.app.model.HistoricalDataPrice;
import renvirio.money.app.model.TimeChart;
import renvirio.money.app.model.Translate;
import renvirio.money.app.model.TypeChart;
import renvirio.money.app.model.scichart.PriceBar;
import renvirio.money.app.model.scichart.PriceSeries;

/**
 * An open deal with the chart of its pair (the timeframe and chart type chosen on the market tab),
 * its open price, the current price and the live profit. Closing it returns the stake plus the
 * profit to the balance and shows the closed deals.
 */
public class SimulatorCloseDealFragment extends Fragment {

    /**
     * Held as fields because the receivers, the countdown and the network callback update them
     * after onCreateView has returned.
     */
    private LinearLayout linTimerWeekend, linTypeChart, linTimeChart;
    private TextView textTimerWeekend, textCurrentPrice, textProfitOfDeal;
    private ProgressBar progressBar;
    private SciChartSurface sciChartSurface;
    private RelativeLayout relativeCloseDeal;

    /**
     * The Deal from the arguments. Each matching profit broadcast overwrites its profit, so
     * closeDeal stores the latest revalued figure.
     */
    private Deal mDeal;
    private Translate mTranslate;
    /**
     * The price shown as current and later stored as the close price. It starts from the deal and
     * then follows the "value" extra of this deal's broadcasts.
     */
    private double mCurrentPrice;
    private BroadcastReceiver mReceiverProfit, mReceiverUpdateDealList;
    /**
     * Set only on the weekend path. It is cancelled in onPause and before a new one starts, so two
     * countdowns never tick at once.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Chart
     */
    private TimeChart mSelectedTimeChart;
    /**
     * An id of 1 selects candlesticks; any other id selects a line through the closing prices.
     */
    private TypeChart mSelectedTypeChart;
    /**
     * Created on the first showChart call and reused after that.
     */
    private SciChartBuilder sciChartBuilder;
    /**
     * Each showChart call fills only one of these two series, chosen by the chart type.
     * addDynamicData uses the same test, so ticks go to the series that is drawn.
     */
    private IOhlcDataSeries<Date, Double> dataSeriesCandleStick;
    private IXyDataSeries<Date, Double> dataSeriesLineChart;
    /**
     * The last bar drawn; null until the history is on the chart, so earlier ticks only update
     * the texts.
     */
    private PriceBar lastPriceBar;

    /**
     * Kept public and empty so the framework can recreate the fragment; the state comes from the
     * arguments.
     */
    public SimulatorCloseDealFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data binding inflates the layout, and setTranslate lets the layout fill its own labels
        // from mTranslate, so the code sets no title texts.
        FragmentSimulatorCloseDealV2Binding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_simulator_close_deal_v2, container, false);
        View rootView = binding.getRoot();
        mTranslate = new Translate(getActivity());
        binding.setTranslate(mTranslate);

        // Precondition: the arguments hold a Deal under EXTRA_DEAL, and every later step reads
        // mDeal.
        mDeal = getArguments().getParcelable(SimulatorActivity.EXTRA_DEAL);

        linTimerWeekend = (LinearLayout) rootView.findViewById(R.id.linTimerWeekend);
        textTimerWeekend = (TextView) rootView.findViewById(R.id.textTimerWeekend);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        sciChartSurface = (SciChartSurface) rootView.findViewById(R.id.sciChartSurface);
        linTypeChart = (LinearLayout) rootView.findViewById(R.id.linTypeChart);
        ImageView imageTypeChart = (ImageView) rootView.findViewById(R.id.imageTypeChart);
        linTimeChart = (LinearLayout) rootView.findViewById(R.id.linTimeChart);
        TextView textTimeChart = (TextView) rootView.findViewById(R.id.textTimeChart);
        ImageView imageArrow = (ImageView) rootView.findViewById(R.id.imageArrow);
        TextView textCurrencyBig = (TextView) rootView.findViewById(R.id.textCurrencyBig);
        TextView textCurrencySmall = (TextView) rootView.findViewById(R.id.textCurrencySmall);
        textCurrentPrice = (TextView) rootView.findViewById(R.id.textCurrentPrice);
        TextView textOpenPrice = (TextView) rootView.findViewById(R.id.textOpenPrice);
        textProfitOfDeal = (TextView) rootView.findViewById(R.id.textProfitOfDeal);
        TextView textSummaMultiplier = (TextView) rootView.findViewById(R.id.textSummaMultiplier);
        relativeCloseDeal = (RelativeLayout) rootView.findViewById(R.id.relativeCloseDeal);

        // For EUR and USD, the large text reads "EURUSD" and the small one reads "EUR/USD".
        String pair = mDeal.getPairCurrency().getFirstCurrency() + "/" + mDeal.getPairCurrency().getSecondCurrency();
        textCurrencyBig.setText(pair.replace("/", ""));
        textCurrencySmall.setText(pair);

        // Only TYPE_DEAL_DOWN shows the down arrow; any other direction shows the up arrow.
        if (mDeal.getDirection().equals(SimulatorActivity.TYPE_DEAL_DOWN)) {
            imageArrow.setImageResource(R.drawable.ic_arrow_downward_white_24dp);
        } else {
            imageArrow.setImageResource(R.drawable.ic_arrow_upward_white_24dp);
        }

        textOpenPrice.setText(String.valueOf(mDeal.getOpenPrice()));
        textSummaMultiplier.setText("$" + mDeal.getSum() + ", ×" + mDeal.getMultiplier());

        // The close price stored with the last revaluation is the latest price known; before the
        // first one the deal stands at its open price.
        mCurrentPrice = mDeal.getClosePrice() != 0 ? mDeal.getClosePrice() : mDeal.getOpenPrice();
        // Runs now so the price and profit are filled before the first broadcast arrives. The two
        // text views it writes must already be found above.
        updatePriceAndProfit();

        // The chart follows the timeframe and type last chosen on the market tab, with the same
        // defaults.
        SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Index 0 and type 1 apply when nothing was saved yet. Each loop keeps the last entry
        // marked selected, and the texts set just below need a selected entry in both lists.
        int currentTimeChart = preferences.getInt(getString(R.string.current_time_chart), 0);
        int currentTypeChart = preferences.getInt(getString(R.string.current_type_chart), 1);
        for (TimeChart temp : Util.getArrayListTimeChart(getActivity(), currentTimeChart)) {
            if (temp.isSelected())
                mSelectedTimeChart = temp;
        }
        for (TypeChart temp : Util.getArrayListTypeChart(getActivity(), currentTypeChart)) {
            if (temp.isSelected())
                mSelectedTypeChart = temp;
        }
        textTimeChart.setText(mSelectedTimeChart.getShortTitle());
        imageTypeChart.setImageResource(mSelectedTypeChart.getImageResource());

        // Each tap goes straight to closeDeal, which disables this view first.
        relativeCloseDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDeal();
            }
        });

        // The service revalues each open deal at every price tick; only this deal's are used.
        mReceiverProfit = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "item" extra carries the revalued Deal. Deals are matched by id, so
                // broadcasts for other open deals are ignored.
                Deal deal = intent.getParcelableExtra("item");
                if (deal.getId() == mDeal.getId()) {
                    mDeal.setProfit(deal.getProfit());
                    // If the "value" extra is missing, the previous price is kept instead of being
                    // reset.
                    mCurrentPrice = intent.getDoubleExtra("value", mCurrentPrice);
                    updatePriceAndProfit();
                    // A missing "timestamp" reads as 0, and addDynamicData then returns at once,
                    // so such a broadcast only refreshes the texts.
                    addDynamicData(intent.getLongExtra("timestamp", 0), mCurrentPrice);
                }
            }
        };

        // The service has closed this deal on full loss: it cannot be closed a second time.
        mReceiverUpdateDealList = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Deal deal = intent.getParcelableExtra("item");
                // This deal has been closed outside this screen, so the screen switches to the
                // closed list before another close can be tapped.
                if (deal.getId() == mDeal.getId()) {
                    ((SimulatorActivity) getActivity()).openClosedDeals();
                }
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and unregistered in onPause, so broadcasts reach the fragment only while
        // it is resumed. Ticks that arrive while it is paused are lost, and the texts keep their
        // last values.
        localBroadcastManager.registerReceiver(mReceiverProfit, new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_PROFIT));
        localBroadcastManager.registerReceiver(mReceiverUpdateDealList, new IntentFilter(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_DEAL_LIST));

        // Each resume either reloads the full history or restarts the countdown. Coming back to
        // the screen therefore rebuilds the chart from scratch.
        if (Util.isDayOfWeekForShowChart()) {
            showHistoricalChart();
        } else {
            showWeekendLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(mReceiverProfit);
        localBroadcastManager.unregisterReceiver(mReceiverUpdateDealList);

        // Null when the weekend path never ran.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    /**
     * Profit formatted as in the deal lists: "+$1.50" green, "-$1.50" red, "$0.00" white.
     */
    private void updatePriceAndProfit() {
        // String.valueOf prints every digit of the double, with no rounding.
        textCurrentPrice.setText(String.valueOf(mCurrentPrice));

        // Only an exact zero is shown white. For example, 2.345 gives "+$2.35" in green, and -0.5
        // is negated to 0.5 and gives "-$0.50" in red.
        double profit = mDeal.getProfit();
        if (profit == 0) {
            textProfitOfDeal.setText("$0.00");
            textProfitOfDeal.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (profit > 0) {
            textProfitOfDeal.setText("+$" + String.format(Locale.US, "%.2f", profit));
            textProfitOfDeal.setTextColor(Color.parseColor("#53A642"));
        } else {
            textProfitOfDeal.setText("-$" + String.format(Locale.US, "%.2f", profit * -1.0));
            textProfitOfDeal.setTextColor(Color.parseColor("#E64545"));
        }
    }

    /**
     * Stores the close price, profit and time, returns the stake plus the profit to the free
     * balance with a history row, and shows the closed deals.
     */
    private void closeDeal() {
        // A second tap before the screen changes must not close the deal twice.
        relativeCloseDeal.setEnabled(false);

        // The order of the writes: the deal's close data, then the balance with its history row,
        // then the closed-deal record.
        DBHelper dbHelper = DBHelper.getInstance(getActivity());
        // The same timestamp goes into the balance history row and the closed-deal record.
        long timestamp = Calendar.getInstance().getTimeInMillis();
        double profit = mDeal.getProfit();

        // The last price seen, whether from the deal or from a broadcast, is stored as the close
        // price.
        dbHelper.updateProfitOfDealAndClosedPrice(mDeal.getId(), profit, mCurrentPrice);

        // The new total is computed from the balance read just before. For example, with a balance
        // of 900, a stake of 100 and a profit of -20, the change is 80 and the new total is 980.
        double balance = dbHelper.getBalance();
        String action = mTranslate.getSimulator_close_order() + " " + mDeal.getPairCurrency().getFirstCurrency() + mDeal.getPairCurrency().getSecondCurrency();
        dbHelper.setBalance(mDeal.getSum() + profit, balance + mDeal.getSum() + profit, action, timestamp);
        dbHelper.insertClosedDeal(mDeal.getId(), timestamp);

        // Tells the listening screens that the balance has changed.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(SimulatorActivity.RECEIVER_SIMULATOR_UPDATE_BALANCE));

        ((SimulatorActivity) getActivity()).openClosedDeals();
    }

    /**
     * Weekend: the chart gives way to the countdown to Util.getEndTimestamp(), shown as total
     * hours, minutes and seconds; at its end the chart loads.
     */
    private void showWeekendLayout() {
        // On the weekend only the countdown is visible: the chart, the spinner and both selectors
        // are hidden.
        sciChartSurface.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        linTypeChart.setVisibility(View.GONE);
        linTimeChart.setVisibility(View.GONE);
        linTimerWeekend.setVisibility(View.VISIBLE);

        // For example, 90,061,000 ms left shows "25:01:01". Hours are not wrapped at 24, so a
        // longer wait shows the total hours.
        long millis = Util.getEndTimestamp() - Util.getCurrentTimestamp();

        // Cancels a countdown that is still running, so a repeated call does not leave two timers
        // writing the same text.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        // Ticks once per second until the end time.
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                long sec = (millisUntilFinished / 1000) % 60;
                long min = (millisUntilFinished / (60 * 1000)) % 60;
                long hour = millisUntilFinished / (60 * 60 * 1000);
                textTimerWeekend.setText(String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec));
            }

            public void onFinish() {
                // showHistoricalChart touches views and starts a request, so it runs only while
                // the fragment is attached.
                if (isAdded())
                    showHistoricalChart();
            }
        }.start();
    }

    /**
     * Loads the pair's bars for the selected timeframe; the spinner stays until they are drawn.
     */
    private void showHistoricalChart() {
        // The selectors and the spinner are shown, and the surface stays hidden until showChart
        // has data to draw.
        linTimerWeekend.setVisibility(View.GONE);
        linTypeChart.setVisibility(View.VISIBLE);
        linTimeChart.setVisibility(View.VISIBLE);
        sciChartSurface.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The request is keyed by the two currencies and the selected timeframe's collection name.
        final HistoricalDataPrice historicalDataPrice = new HistoricalDataPrice(mDeal.getPairCurrency().getFirstCurrency(),
                mDeal.getPairCurrency().getSecondCurrency(), mSelectedTimeChart.getCollectionName());

        historicalDataPrice.getHistoricalPriceData(new VolleyCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                // Each element of the array must have the keys time, open, high, low and close.
                PriceSeries priceSeries = new PriceSeries();
                try {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = result.getJSONObject(i);
                        // The server's "time" is in seconds. Date needs milliseconds.
                        priceSeries.add(new PriceBar(new Date(jsonObject.getLong("time") * 1000),
                                jsonObject.getDouble("open"), jsonObject.getDouble("high"),
                                jsonObject.getDouble("low"), jsonObject.getDouble("close")));
                    }
                } catch (JSONException e) {
                    // One malformed element drops the whole response. Nothing is drawn and the
                    // spinner stays visible.
                    e.printStackTrace();
                    return;
                }

                // The returned series replaces the parsed one and is the one that gets drawn.
                priceSeries = historicalDataPrice.getArrayListPriceBar(priceSeries);

                // The response can arrive after the fragment is detached.
                if (isAdded() && priceSeries.size() > 0) {
                    showChart(priceSeries);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request is only logged. There is no retry, and the spinner stays
                // visible.
                Log.d("myLogs", "error volley close deal: " + error.toString());
            }
        });
    }

    /**
     * Rebuilds the surface: candlesticks for type 1, a line through the closes otherwise, a
     * window of the last 30 bars (12 for "1month"), and the price lines.
     */
    private void showChart(PriceSeries priceSeries) {
        if (sciChartBuilder == null)
            sciChartBuilder = SciChartBuilder.instance();

        sciChartSurface.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Everything is removed first, so the repeated calls on each resume do not stack axes,
        // series, modifiers or annotations.
        sciChartSurface.getYAxes().clear();
        sciChartSurface.getXAxes().clear();
        sciChartSurface.getRenderableSeries().clear();
        sciChartSurface.getChartModifiers().clear();
        sciChartSurface.getAnnotations().clear();

        String timeFrame = mSelectedTimeChart.getCollectionName();
        // The timeframe's timestamp is used as one bar's length in milliseconds, because it is
        // multiplied by the bar counts and added to the clock.
        long barLength = mSelectedTimeChart.getTimestamp();
        // This sets how many bar lengths are shown behind the clock, how far back panning may go,
        // and how much space is left ahead. With a one-minute bar, the view spans 30 minutes back
        // to 2 minutes ahead, and panning stops at 70 minutes back.
        int shiftLeft = timeFrame.equals("1month") ? 12 : 30;
        int shiftLeftLimit = timeFrame.equals("1month") ? 12 : 70;
        int shiftRight = timeFrame.equals("1month") ? 0 : 2;

        long now = Calendar.getInstance().getTimeInMillis();
        // The window is anchored to the device clock, not to the time of the last bar.
        final DateAxis xAxis = sciChartBuilder.newDateAxis()
                .withVisibleRange(new Date(now - shiftLeft * barLength), new Date(now + shiftRight * barLength))
                .withVisibleRangeLimit(new Date(now - shiftLeftLimit * barLength), new Date(now + shiftRight * barLength))
                .withGrowBy(0.0, 0.1)
                .build();

        // Axis labels show month names for "1month", weekday and day for the 8-hour, day and week
        // frames, and hours:minutes for the rest.
        if (timeFrame.equals("1month")) {
            xAxis.setTextFormatting("MMM");
        } else if (timeFrame.equals("8hours") || timeFrame.equals("1day") || timeFrame.equals("7days")) {
            xAxis.setTextFormatting("EEE dd");
        } else {
            xAxis.setTextFormatting("HH:mm");
        }

        // The price axis always fits the visible data, with 10% padding above and below.
        final IAxis yAxis = sciChartBuilder.newNumericAxis()
                .withGrowBy(0.1, 0.1)
                .withAutoRangeMode(AutoRange.Always)
                .build();
        // Labels show up to five decimal places.
        yAxis.setTextFormatting("##.#####");

        // The caller guarantees the series is not empty. Setting this field is what lets later
        // ticks reach the chart in addDynamicData.
        lastPriceBar = priceSeries.get(priceSeries.size() - 1);

        if (mSelectedTypeChart.getId() == 1) {
            // Rising candles are drawn green and falling candles red, the same colors as the
            // profit text.
            dataSeriesCandleStick = new OhlcDataSeries<Date, Double>(Date.class, Double.class);
            dataSeriesCandleStick.append(priceSeries.getDateData(), priceSeries.getOpenData(), priceSeries.getHighData(), priceSeries.getLowData(), priceSeries.getCloseData());

            final FastCandlestickRenderableSeries candlestickSeries = sciChartBuilder
                    .newCandlestickSeries()
                    .withStrokeUp(Color.parseColor("#53A642"))
                    .withFillUpColor(Color.parseColor("#53A642"))
                    .withStrokeDown(Color.parseColor("#E64545"))
                    .withFillDownColor(Color.parseColor("#E64545"))
                    .withDataSeries(dataSeriesCandleStick)
                    .build();
            candlestickSeries.setDataPointWidth(0.3);

            Collections.addAll(sciChartSurface.getRenderableSeries(), candlestickSeries);
        } else {
            // The line uses only the closing price of each bar.
            dataSeriesLineChart = sciChartBuilder.newXyDataSeries(Date.class, Double.class).build();
            for (PriceBar p : priceSeries) {
                dataSeriesLineChart.append(p.getDate(), p.getClose());
            }

            final FastLineRenderableSeries lineSeries = sciChartBuilder.newLineSeries()
                    .withDataSeries(dataSeriesLineChart)
                    .withStrokeStyle(new SolidPenStyle(0xFF279B27, true, 2f, new float[]{}))
                    .build();

            Collections.addAll(sciChartSurface.getRenderableSeries(), lineSeries);
        }

        // The axes, modifiers and annotations are added in one suspended batch, so the surface
        // redraws once at the end.
        UpdateSuspender.using(sciChartSurface, new Runnable() {
            @Override
            public void run() {
                Collections.addAll(sciChartSurface.getXAxes(), xAxis);
                Collections.addAll(sciChartSurface.getYAxes(), yAxis);

                final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
                // Panning along the time axis stops at the extents of the data.
                zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);
                sciChartSurface.getChartModifiers().add(zoomPanModifier);
                sciChartSurface.getChartModifiers().add(new PinchZoomModifier());

                // The first price lines sit at the last historical close.
                setPriceAnnotations(lastPriceBar.getClose());
            }
        });
    }

    /**
     * A tick extends the chart like on the market tab: same-period ticks rewrite the last candle,
     * a new period appends one; the line takes only points later than its last one.
     */
    private void addDynamicData(long timestamp, double price) {
        // Before the history is drawn there is no series to extend. The caller has already updated
        // the texts.
        if (lastPriceBar == null || timestamp == 0)
            return;

        if (mSelectedTypeChart.getId() == 1) {
            // Util builds the bar for this tick from the last bar and the selected timeframe.
            PriceBar priceBar = Util.getPriceBarFromValueAndTimestamp(lastPriceBar, mSelectedTimeChart, timestamp, price);
            // When the returned bar carries the same Date object as lastPriceBar, the last candle
            // is rewritten in place; otherwise a new candle is added at the end.
            if (priceBar.getDate() == lastPriceBar.getDate()) {
                dataSeriesCandleStick.update(dataSeriesCandleStick.getCount() - 1, priceBar.getOpen(), priceBar.getHigh(), priceBar.getLow(), priceBar.getClose());
            } else {
                dataSeriesCandleStick.append(priceBar.getDate(), priceBar.getOpen(), priceBar.getHigh(), priceBar.getLow(), priceBar.getClose());
            }
            lastPriceBar = priceBar;
        } else if (timestamp > lastPriceBar.getDate().getTime()) {
            dataSeriesLineChart.append(new Date(timestamp), price);
            // A flat bar at the tick records its time, so the next tick is compared against it.
            lastPriceBar = new PriceBar(new Date(timestamp), price, price, price, price);
        }

        setPriceAnnotations(price);
    }

    /**
     * Marker and orange line at the current price, a white line at the deal's open price.
     */
    private void setPriceAnnotations(double price) {
        // Cleared before each rebuild, so every tick leaves exactly one marker and two lines.
        sciChartSurface.getAnnotations().clear();

        // The current-price marker, a 2-pixel orange line at the tick price, and a 1-pixel white
        // line at the open price.
        Collections.addAll(sciChartSurface.getAnnotations(),
                Util.getAxisMarker(getActivity(), price, 1),
                sciChartBuilder.newHorizontalLineAnnotation()
                        .withY1(price)
                        .withStroke(2.0f, 0xFFFFA500)
                        .build(),
                sciChartBuilder.newHorizontalLineAnnotation()
                        .withY1(mDeal.getOpenPrice())
                        .withStroke(1.0f, 0xFFFFFFFF)
                        .build());
    }
}
