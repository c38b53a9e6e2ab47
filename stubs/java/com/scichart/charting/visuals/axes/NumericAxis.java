// Stand-in for SciChart (com.scichart.charting.visuals.axes.NumericAxis): an axis of numbers.
package com.scichart.charting.visuals.axes;

public class NumericAxis extends AxisBase {
}
