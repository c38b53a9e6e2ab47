// Stand-in for SciChart (com.scichart.data.model.IRange): a min..max range of an axis.
package com.scichart.data.model;

public interface IRange<T> {

    T getMin();

    T getMax();
}
