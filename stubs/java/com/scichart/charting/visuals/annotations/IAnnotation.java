// Stand-in for SciChart (com.scichart.charting.visuals.annotations.IAnnotation): an annotation of a
// SciChartSurface.
package com.scichart.charting.visuals.annotations;

public interface IAnnotation {
}
