// Stand-in for SciChart (com.scichart.data.model.DateRange): a mutable Date range; an axis hands
// out its own instance, so set() moves that axis's range.
package com.scichart.data.model;

import java.util.Date;

public class DateRange implements IRange<Date> {

    private Date mMin;
    private Date mMax;

    public DateRange(Date min, Date max) {
        mMin = min;
        mMax = max;
    }

    @Override
    public Date getMin() {
        return mMin;
    }

    @Override
    public Date getMax() {
        return mMax;
    }

    public void set(DateRange range) {
        mMin = range.getMin();
        mMax = range.getMax();
    }
}
