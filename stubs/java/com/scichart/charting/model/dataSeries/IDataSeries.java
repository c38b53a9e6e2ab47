// Stand-in for SciChart (com.scichart.charting.model.dataSeries.IDataSeries): the data of a series.
package com.scichart.charting.model.dataSeries;

public interface IDataSeries<TX, TY> {

    int getCount();
}
