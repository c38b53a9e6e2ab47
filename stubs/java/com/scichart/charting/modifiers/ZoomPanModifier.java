// Stand-in for SciChart (com.scichart.charting.modifiers.ZoomPanModifier): drag to pan; keeps its
// clip mode.
package com.scichart.charting.modifiers;

import com.scichart.charting.ClipMode;

public class ZoomPanModifier implements IChartModifier {

    private ClipMode mClipModeX;

    public void setClipModeX(ClipMode clipModeX) {
        mClipModeX = clipModeX;
    }
}
