// Stand-in for SciChart (com.scichart.charting.visuals.axes.IDateAxis): an axis of Date values.
package com.scichart.charting.visuals.axes;

public interface IDateAxis extends IAxis {
}
