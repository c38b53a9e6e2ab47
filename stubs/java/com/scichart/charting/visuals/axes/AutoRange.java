// Stand-in for SciChart (com.scichart.charting.visuals.axes.AutoRange): when an axis fits its range
// to the data.
package com.scichart.charting.visuals.axes;

public enum AutoRange {
    Always
}
