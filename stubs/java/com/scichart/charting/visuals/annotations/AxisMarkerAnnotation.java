// Stand-in for SciChart (com.scichart.charting.visuals.annotations.AxisMarkerAnnotation): a value
// label on the y axis; keeps its y value, background and font; it draws nothing.
package com.scichart.charting.visuals.annotations;

public class AxisMarkerAnnotation implements IAnnotation {

    private final double mY1;
    private final int mBackgroundColor;
    private final float mTextSize;
    private final int mTextColor;

    public AxisMarkerAnnotation(double y1, int backgroundColor, float textSize, int textColor) {
        mY1 = y1;
        mBackgroundColor = backgroundColor;
        mTextSize = textSize;
        mTextColor = textColor;
    }
}
