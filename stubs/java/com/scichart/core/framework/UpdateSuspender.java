// Stand-in for SciChart (com.scichart.core.framework.UpdateSuspender): runs a batch of changes to a
// surface, then redraws it once.
package com.scichart.core.framework;

import com.scichart.charting.visuals.SciChartSurface;

public class UpdateSuspender {

    public static void using(SciChartSurface surface, Runnable runnable) {
        runnable.run();
        surface.invalidate();
    }
}
