// Stand-in for SciChart (com.scichart.charting.visuals.renderableSeries.IRenderableSeries): a series
// drawn on a SciChartSurface.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.model.dataSeries.IDataSeries;

public interface IRenderableSeries {

    IDataSeries<?, ?> getDataSeries();
}
