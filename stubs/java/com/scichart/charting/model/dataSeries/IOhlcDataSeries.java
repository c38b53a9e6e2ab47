// Stand-in for SciChart (com.scichart.charting.model.dataSeries.IOhlcDataSeries): open-high-low-close bars.
package com.scichart.charting.model.dataSeries;

public interface IOhlcDataSeries<TX, TY> extends IDataSeries<TX, TY> {

    void append(TX x, TY open, TY high, TY low, TY close);

    void append(Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close);

    void update(int index, TY open, TY high, TY low, TY close);
}
