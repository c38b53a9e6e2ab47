// Stand-in for SciChart (com.scichart.drawing.common.SolidPenStyle): a stroke of one colour.
package com.scichart.drawing.common;

public class SolidPenStyle extends PenStyle {

    public SolidPenStyle(int color, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(color, antiAliasing, thickness, strokeDashArray);
    }
}
