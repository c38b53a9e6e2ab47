// Stand-in for SciChart (com.scichart.charting.model.dataSeries.IXyDataSeries): x-y points.
package com.scichart.charting.model.dataSeries;

public interface IXyDataSeries<TX, TY> extends IDataSeries<TX, TY> {

    void append(TX x, TY y);

    void clear();
}
