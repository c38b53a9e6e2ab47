// Stand-in for SciChart (com.scichart.charting.modifiers.PinchZoomModifier): pinch to zoom; the
// stand-in surface handles no touch.
package com.scichart.charting.modifiers;

public class PinchZoomModifier implements IChartModifier {
}
