// Stand-in for SciChart (com.scichart.charting.modifiers.XAxisDragModifier): dragging the x axis.
package com.scichart.charting.modifiers;

public class XAxisDragModifier extends AxisDragModifierBase {
}
