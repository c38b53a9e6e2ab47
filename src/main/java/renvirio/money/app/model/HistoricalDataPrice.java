package renvirio.money.app.model;

import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import renvirio.money.app.AppController;
import renvirio.money.app.VolleyCallback;
import renvirio.money.app.model.scichart.PriceBar;
import renvirio.money.app.model.scichart.PriceSeries;

/**
 * Historical bars of one pair and timeframe from the price server:
 * {"Data":[{"time":seconds,"open","high","low","close"}...]}.
 */
public class HistoricalDataPrice {

    private static final String URL_HISTORICAL_DATA = "https://min-api.cryptocompare.com/data/histo";
    private static final String REQUEST_TAG = "req_historical_data";

    private String mFirstCurrency;
    private String mSecondCurrency;
    private String mTimeframeCollectionName;
    /**
     * The Data array of the last successful response.
     */
    private JSONArray mLastData = new JSONArray();

    public HistoricalDataPrice(String firstCurrency, String secondCurrency, String timeframeCollectionName) {
        mFirstCurrency = firstCurrency;
        mSecondCurrency = secondCurrency;
        mTimeframeCollectionName = timeframeCollectionName;
    }

    /**
     * Asks the server for the bars and hands the Data array to onSuccess. A network error, or an
     * answer that is not such JSON, goes to onError.
     */
    public void getHistoricalPriceData(final VolleyCallback callback) {
        String url = URL_HISTORICAL_DATA + "?fsym=" + mFirstCurrency + "&tsym=" + mSecondCurrency
                + "&timeframe=" + mTimeframeCollectionName;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray data;
                        try {
                            data = new JSONObject(response).getJSONArray("Data");
                        } catch (JSONException e) {
                            Log.d("myLogs", "historical data parse error: " + e.getMessage());
                            callback.onError(new ParseError(e));
                            return;
                        }
                        mLastData = data;
                        callback.onSuccess(data);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                });

        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, REQUEST_TAG);
    }

    /**
     * Adds to priceSeries the bars of the last response it does not hold yet (same start time),
     * keeps the series in time order and returns it. Bars with a missing field are skipped.
     */
    public PriceSeries getArrayListPriceBar(PriceSeries priceSeries) {
        Set<Long> times = new HashSet<>();
        for (PriceBar priceBar : priceSeries) {
            times.add(priceBar.getDate().getTime());
        }

        for (int i = 0; i < mLastData.length(); i++) {
            try {
                JSONObject jsonObject = mLastData.getJSONObject(i);
                long time = jsonObject.getLong("time") * 1000;
                if (times.add(time)) {
                    priceSeries.add(new PriceBar(new Date(time), jsonObject.getDouble("open"),
                            jsonObject.getDouble("high"), jsonObject.getDouble("low"),
                            jsonObject.getDouble("close")));
                }
            } catch (JSONException e) {
                Log.d("myLogs", "historical bar skipped: " + e.getMessage());
            }
        }

        Collections.sort(priceSeries, new Comparator<PriceBar>() {
            @Override
            public int compare(PriceBar first, PriceBar second) {
                return first.getDate().compareTo(second.getDate());
            }
        });
        return priceSeries;
    }
}
