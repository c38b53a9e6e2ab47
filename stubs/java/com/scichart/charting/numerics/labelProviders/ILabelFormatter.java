// Stand-in for SciChart (com.scichart.charting.numerics.labelProviders.ILabelFormatter): formats the
// values of an axis of type T into labels.
package com.scichart.charting.numerics.labelProviders;

public interface ILabelFormatter<T> {

    void update(T axis);

    CharSequence formatLabel(Comparable value);

    CharSequence formatCursorLabel(Comparable value);
}
