// Stand-in for SciChart (com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries):
// keeps its points and pen; it draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.drawing.common.PenStyle;

public class FastLineRenderableSeries implements IRenderableSeries {

    private final IXyDataSeries<?, ?> mDataSeries;
    /**
     * No getter returns this pen, unlike SciChart, which has getStrokeStyle().
     */
    private final PenStyle mStrokeStyle;

    public FastLineRenderableSeries(IXyDataSeries<?, ?> dataSeries, PenStyle strokeStyle) {
        mDataSeries = dataSeries;
        mStrokeStyle = strokeStyle;
    }

    @Override
    public IXyDataSeries<?, ?> getDataSeries() {
        return mDataSeries;
    }
}
