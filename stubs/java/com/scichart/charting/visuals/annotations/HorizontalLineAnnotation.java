// Stand-in for SciChart (com.scichart.charting.visuals.annotations.HorizontalLineAnnotation): keeps
// its y value and pen; it draws nothing.
package com.scichart.charting.visuals.annotations;

import com.scichart.drawing.common.PenStyle;

public class HorizontalLineAnnotation implements IAnnotation {

    private final double mY1;
    private final PenStyle mStroke;

    public HorizontalLineAnnotation(double y1, PenStyle stroke) {
        mY1 = y1;
        mStroke = stroke;
    }
}
