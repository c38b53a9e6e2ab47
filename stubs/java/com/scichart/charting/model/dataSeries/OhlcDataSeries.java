// Stand-in for SciChart (com.scichart.charting.model.dataSeries.OhlcDataSeries): keeps the x, open,
// high, low and close values in parallel lists.
package com.scichart.charting.model.dataSeries;

import java.util.ArrayList;
import java.util.List;

public class OhlcDataSeries<TX, TY> implements IOhlcDataSeries<TX, TY> {

    private final List<TX> mX = new ArrayList<>();
    private final List<TY> mOpen = new ArrayList<>();
    private final List<TY> mHigh = new ArrayList<>();
    private final List<TY> mLow = new ArrayList<>();
    private final List<TY> mClose = new ArrayList<>();

    /**
     * This stub ignores both type arguments and keeps every value in plain lists.
     */
    public OhlcDataSeries(Class<TX> xType, Class<TY> yType) {
    }

    @Override
    public synchronized void append(TX x, TY open, TY high, TY low, TY close) {
        mX.add(x);
        mOpen.add(open);
        mHigh.add(high);
        mLow.add(low);
        mClose.add(close);
    }

    @Override
    public synchronized void append(Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close) {
        for (TX value : x)
            mX.add(value);
        addAll(mOpen, open);
        addAll(mHigh, high);
        addAll(mLow, low);
        addAll(mClose, close);
    }

    @Override
    public synchronized void update(int index, TY open, TY high, TY low, TY close) {
        mOpen.set(index, open);
        mHigh.set(index, high);
        mLow.set(index, low);
        mClose.set(index, close);
    }

    @Override
    public synchronized int getCount() {
        return mX.size();
    }

    private static <T> void addAll(List<T> target, Iterable<T> values) {
        for (T value : values)
            target.add(value);
    }
}
