// Stand-in for SciChart (com.scichart.charting.visuals.axes.IAxisCore): the axis members the app
// calls through its interfaces.
package com.scichart.charting.visuals.axes;

import com.scichart.data.model.IRange;

public interface IAxisCore {

    IRange<?> getVisibleRange();

    IRange<?> getVisibleRangeLimit();

    void setTextFormatting(String textFormatting);

    void setMinimalZoomConstrain(Comparable<?> minimalZoomConstrain);
}
