// Stand-in for SciChart (com.scichart.charting.visuals.axes.AxisBase): keeps the settings an axis
// is given; it draws nothing.
package com.scichart.charting.visuals.axes;

import com.scichart.charting.numerics.labelProviders.ILabelProvider;
import com.scichart.data.model.IRange;

public abstract class AxisBase implements IAxis {

    private IRange<?> mVisibleRange;
    private IRange<?> mVisibleRangeLimit;
    private double mGrowByMin, mGrowByMax;
    private AutoRange mAutoRange;
    private ILabelProvider mLabelProvider;
    private String mTextFormatting;
    private Comparable<?> mMinimalZoomConstrain;
    private Comparable<?> mMaximumZoomConstrain;
    private DataRangeChangeListener mDataRangeChangeListener;

    @Override
    public IRange<?> getVisibleRange() {
        return mVisibleRange;
    }

    public void setVisibleRange(IRange<?> visibleRange) {
        mVisibleRange = visibleRange;
    }

    @Override
    public IRange<?> getVisibleRangeLimit() {
        return mVisibleRangeLimit;
    }

    public void setVisibleRangeLimit(IRange<?> visibleRangeLimit) {
        mVisibleRangeLimit = visibleRangeLimit;
    }

    /** Fractions of the data range added below and above it. */
    public void setGrowBy(double min, double max) {
        mGrowByMin = min;
        mGrowByMax = max;
    }

    public void setAutoRange(AutoRange autoRange) {
        mAutoRange = autoRange;
    }

    public void setLabelProvider(ILabelProvider labelProvider) {
        mLabelProvider = labelProvider;
    }

    @Override
    public void setTextFormatting(String textFormatting) {
        mTextFormatting = textFormatting;
    }

    @Override
    public void setMinimalZoomConstrain(Comparable<?> minimalZoomConstrain) {
        mMinimalZoomConstrain = minimalZoomConstrain;
    }

    public void setMaximumZoomConstrain(Comparable<?> maximumZoomConstrain) {
        mMaximumZoomConstrain = maximumZoomConstrain;
    }

    /**
     * This stub only stores the listener and never calls it. SciChart calls it when the axis's
     * data range changes.
     */
    public void setDataRangeChangeListener(DataRangeChangeListener listener) {
        mDataRangeChangeListener = listener;
    }
}
