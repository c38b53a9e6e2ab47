// Stand-in for SciChart (com.scichart.charting.visuals.axes.DataRangeChangeListener).
package com.scichart.charting.visuals.axes;

public interface DataRangeChangeListener {

    void onDataRangeChanged(IAxisCore axis);
}
