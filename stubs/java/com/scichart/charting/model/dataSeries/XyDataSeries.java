// Stand-in for SciChart (com.scichart.charting.model.dataSeries.XyDataSeries): keeps the x and y
// values in parallel lists.
package com.scichart.charting.model.dataSeries;

import java.util.ArrayList;
import java.util.List;

public class XyDataSeries<TX, TY> implements IXyDataSeries<TX, TY> {

    private final List<TX> mX = new ArrayList<>();
    private final List<TY> mY = new ArrayList<>();

    /**
     * This stub ignores both type arguments.
     */
    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
    }

    @Override
    public synchronized void append(TX x, TY y) {
        mX.add(x);
        mY.add(y);
    }

    @Override
    public synchronized void clear() {
        mX.clear();
        mY.clear();
    }

    @Override
    public synchronized int getCount() {
        return mX.size();
    }
}
