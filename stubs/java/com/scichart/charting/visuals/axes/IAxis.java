// Stand-in for SciChart (com.scichart.charting.visuals.axes.IAxis): an axis of a SciChartSurface.
package com.scichart.charting.visuals.axes;

public interface IAxis extends IAxisCore {
}
