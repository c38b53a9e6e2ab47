// Stand-in for SciChart (com.scichart.charting.numerics.labelProviders.LabelFormatterBase): base of
// custom label formatters.
package com.scichart.charting.numerics.labelProviders;

public abstract class LabelFormatterBase<T> implements ILabelFormatter<T> {
}
