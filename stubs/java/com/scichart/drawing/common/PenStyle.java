// Stand-in for SciChart (com.scichart.drawing.common.PenStyle): a stroke: colour, anti-aliasing,
// thickness, dash pattern.
package com.scichart.drawing.common;

public abstract class PenStyle {

    private final int mColor;
    private final boolean mAntiAliasing;
    private final float mThickness;
    private final float[] mStrokeDashArray;

    protected PenStyle(int color, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        mColor = color;
        mAntiAliasing = antiAliasing;
        mThickness = thickness;
        mStrokeDashArray = strokeDashArray;
    }
}
