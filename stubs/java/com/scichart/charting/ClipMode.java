// Stand-in for SciChart (com.scichart.charting.ClipMode): how panning stops at the data's extents.
package com.scichart.charting;

public enum ClipMode {
    ClipAtExtents
}
