// Stand-in for SciChart (com.scichart.charting.visuals.axes.DateAxis): an axis of Date values.
package com.scichart.charting.visuals.axes;

public class DateAxis extends AxisBase implements IDateAxis {
}
