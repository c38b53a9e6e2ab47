// Stand-in for SciChart (com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries):
// keeps its bars and colours; it draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.model.dataSeries.IOhlcDataSeries;

public class FastCandlestickRenderableSeries implements IRenderableSeries {

    private final int mStrokeUp, mFillUpColor, mStrokeDown, mFillDownColor;
    private final IOhlcDataSeries<?, ?> mDataSeries;
    private double mDataPointWidth;

    public FastCandlestickRenderableSeries(int strokeUp, int fillUpColor, int strokeDown, int fillDownColor,
            IOhlcDataSeries<?, ?> dataSeries) {
        mStrokeUp = strokeUp;
        mFillUpColor = fillUpColor;
        mStrokeDown = strokeDown;
        mFillDownColor = fillDownColor;
        mDataSeries = dataSeries;
    }

    @Override
    public IOhlcDataSeries<?, ?> getDataSeries() {
        return mDataSeries;
    }

    /** Width of a candle as a fraction of the space between two bars. */
    public void setDataPointWidth(double dataPointWidth) {
        mDataPointWidth = dataPointWidth;
    }
}
