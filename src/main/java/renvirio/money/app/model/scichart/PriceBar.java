/*
 * Holds one bar as a value: a date plus its open, high, low and close prices, all set once in the
 * constructor. PriceSeries reads these getters to build its per-column lists.
 */
package renvirio.money.app.model.scichart;

import java.util.Date;

/**
 * One OHLC bar of the chart, starting at date.
 */
public class PriceBar {

    private Date date;
    private double open;
    private double high;
    private double low;
    private double close;

    /**
     * Values are stored as given; nothing here orders or checks them.
     */
    public PriceBar(Date date, double open, double high, double low, double close) {
        this.date = date;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    public Date getDate() {
        return date;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getClose() {
        return close;
    }
}
