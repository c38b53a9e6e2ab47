// Stand-in for SciChart (com.scichart.charting.modifiers.AxisDragModifierBase): dragging an axis;
// keeps its drag mode.
package com.scichart.charting.modifiers;

public abstract class AxisDragModifierBase implements IChartModifier {

    public enum AxisDragMode {
        Pan
    }

    private AxisDragMode mDragMode;

    public void setDragMode(AxisDragMode dragMode) {
        mDragMode = dragMode;
    }
}
