// Stand-in for SciChart (com.scichart.charting.modifiers.IChartModifier): a touch behaviour of a
// SciChartSurface.
package com.scichart.charting.modifiers;

public interface IChartModifier {
}
