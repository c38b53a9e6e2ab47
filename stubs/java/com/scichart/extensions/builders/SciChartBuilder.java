// Stand-in for SciChart (com.scichart.extensions.builders.SciChartBuilder): fluent builders of the
// stand-in axes, series, data series and annotations, which keep the values as given.
// instance() is null before init().
package com.scichart.extensions.builders;

import android.content.Context;

import com.scichart.charting.model.dataSeries.IOhlcDataSeries;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.model.dataSeries.XyDataSeries;
import com.scichart.charting.numerics.labelProviders.ILabelProvider;
import com.scichart.charting.visuals.annotations.AxisMarkerAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.DateAxis;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.scichart.data.model.DateRange;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidPenStyle;

import java.util.Date;

public class SciChartBuilder {

    private static SciChartBuilder sInstance;

    /**
     * This stub ignores the context argument.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null)
            sInstance = new SciChartBuilder();
    }

    public static synchronized SciChartBuilder instance() {
        return sInstance;
    }

    public DateAxisBuilder newDateAxis() {
        return new DateAxisBuilder();
    }

    public NumericAxisBuilder newNumericAxis() {
        return new NumericAxisBuilder();
    }

    public CandlestickSeriesBuilder newCandlestickSeries() {
        return new CandlestickSeriesBuilder();
    }

    public LineSeriesBuilder newLineSeries() {
        return new LineSeriesBuilder();
    }

    public <TX, TY> XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new XyDataSeriesBuilder<>(xType, yType);
    }

    public HorizontalLineAnnotationBuilder newHorizontalLineAnnotation() {
        return new HorizontalLineAnnotationBuilder();
    }

    public AxisMarkerAnnotationBuilder newAxisMarkerAnnotation() {
        return new AxisMarkerAnnotationBuilder();
    }

    public static class DateAxisBuilder {
        private final DateAxis mAxis = new DateAxis();

        public DateAxisBuilder withVisibleRange(Date min, Date max) {
            mAxis.setVisibleRange(new DateRange(min, max));
            return this;
        }

        public DateAxisBuilder withVisibleRangeLimit(Date min, Date max) {
            mAxis.setVisibleRangeLimit(new DateRange(min, max));
            return this;
        }

        public DateAxisBuilder withGrowBy(double min, double max) {
            mAxis.setGrowBy(min, max);
            return this;
        }

        public DateAxisBuilder withLabelProvider(ILabelProvider labelProvider) {
            mAxis.setLabelProvider(labelProvider);
            return this;
        }

        public DateAxis build() {
            return mAxis;
        }
    }

    public static class NumericAxisBuilder {
        private final NumericAxis mAxis = new NumericAxis();

        public NumericAxisBuilder withGrowBy(double min, double max) {
            mAxis.setGrowBy(min, max);
            return this;
        }

        public NumericAxisBuilder withAutoRangeMode(AutoRange autoRange) {
            mAxis.setAutoRange(autoRange);
            return this;
        }

        public NumericAxis build() {
            return mAxis;
        }
    }

    public static class CandlestickSeriesBuilder {
        private int mStrokeUp, mFillUpColor, mStrokeDown, mFillDownColor;
        private IOhlcDataSeries<?, ?> mDataSeries;

        public CandlestickSeriesBuilder withStrokeUp(int color) {
            mStrokeUp = color;
            return this;
        }

        public CandlestickSeriesBuilder withFillUpColor(int color) {
            mFillUpColor = color;
            return this;
        }

        public CandlestickSeriesBuilder withStrokeDown(int color) {
            mStrokeDown = color;
            return this;
        }

        public CandlestickSeriesBuilder withFillDownColor(int color) {
            mFillDownColor = color;
            return this;
        }

        public CandlestickSeriesBuilder withDataSeries(IOhlcDataSeries<?, ?> dataSeries) {
            mDataSeries = dataSeries;
            return this;
        }

        public FastCandlestickRenderableSeries build() {
            return new FastCandlestickRenderableSeries(mStrokeUp, mFillUpColor, mStrokeDown, mFillDownColor, mDataSeries);
        }
    }

    public static class LineSeriesBuilder {
        private IXyDataSeries<?, ?> mDataSeries;
        private PenStyle mStrokeStyle;

        public LineSeriesBuilder withDataSeries(IXyDataSeries<?, ?> dataSeries) {
            mDataSeries = dataSeries;
            return this;
        }

        public LineSeriesBuilder withStrokeStyle(PenStyle strokeStyle) {
            mStrokeStyle = strokeStyle;
            return this;
        }

        public FastLineRenderableSeries build() {
            return new FastLineRenderableSeries(mDataSeries, mStrokeStyle);
        }
    }

    public static class XyDataSeriesBuilder<TX, TY> {
        private final Class<TX> mXType;
        private final Class<TY> mYType;

        XyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            mXType = xType;
            mYType = yType;
        }

        public IXyDataSeries<TX, TY> build() {
            return new XyDataSeries<>(mXType, mYType);
        }
    }

    public static class HorizontalLineAnnotationBuilder {
        private double mY1;
        private PenStyle mStroke;

        public HorizontalLineAnnotationBuilder withY1(double y1) {
            mY1 = y1;
            return this;
        }

        public HorizontalLineAnnotationBuilder withStroke(float thickness, int color) {
            mStroke = new SolidPenStyle(color, true, thickness, null);
            return this;
        }

        public HorizontalLineAnnotation build() {
            return new HorizontalLineAnnotation(mY1, mStroke);
        }
    }

    public static class AxisMarkerAnnotationBuilder {
        private double mY1;
        private int mBackgroundColor;
        private float mTextSize;
        private int mTextColor;

        public AxisMarkerAnnotationBuilder withY1(double y1) {
            mY1 = y1;
            return this;
        }

        public AxisMarkerAnnotationBuilder withBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public AxisMarkerAnnotationBuilder withFontStyle(float textSize, int color) {
            mTextSize = textSize;
            mTextColor = color;
            return this;
        }

        public AxisMarkerAnnotation build() {
            return new AxisMarkerAnnotation(mY1, mBackgroundColor, mTextSize, mTextColor);
        }
    }
}
