// Stand-in for SciChart (com.scichart.charting.numerics.labelProviders.ILabelProvider): makes the
// tick labels of an axis.
package com.scichart.charting.numerics.labelProviders;

public interface ILabelProvider {
}
