// Stand-in for SciChart (com.scichart.charting.numerics.labelProviders.DateLabelProvider): the label
// provider of a date axis; keeps its formatter.
package com.scichart.charting.numerics.labelProviders;

import com.scichart.charting.visuals.axes.IDateAxis;

public class DateLabelProvider implements ILabelProvider {

    private final ILabelFormatter<IDateAxis> mLabelFormatter;

    public DateLabelProvider(ILabelFormatter<IDateAxis> labelFormatter) {
        mLabelFormatter = labelFormatter;
    }
}
