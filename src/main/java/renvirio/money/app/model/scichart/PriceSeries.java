/*
 * Stores PriceBar objects as a list and can also split them into one list per field (dates, opens,
 * highs, lows, closes). Each getter walks the bars in list order, so index i of every column list
 * belongs to the same bar.
 */
package renvirio.money.app.model.scichart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The bars of a chart in time order, with column views for the OHLC data series.
 */
public class PriceSeries extends ArrayList<PriceBar> {

    public PriceSeries() {
    }

    public List<Date> getDateData() {
        // A new list presized to size() is built on every call. Later changes to the series don't
        // show in it, and edits to it don't reach the bars.
        List<Date> result = new ArrayList<>(size());
        for (PriceBar priceBar : this) {
            result.add(priceBar.getDate());
        }
        return result;
    }

    public List<Double> getOpenData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar priceBar : this) {
            result.add(priceBar.getOpen());
        }
        return result;
    }

    public List<Double> getHighData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar priceBar : this) {
            result.add(priceBar.getHigh());
        }
        return result;
    }

    public List<Double> getLowData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar priceBar : this) {
            result.add(priceBar.getLow());
        }
        return result;
    }

    public List<Double> getCloseData() {
        List<Double> result = new ArrayList<>(size());
        for (PriceBar priceBar : this) {
            result.add(priceBar.getClose());
        }
        return result;
    }
}
