// Stand-in for SciChart (com.scichart.charting.visuals.SciChartSurface): a plain FrameLayout that
// keeps the axes, series, modifiers and annotations the code hands it; it draws no chart.
package com.scichart.charting.visuals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scichart.charting.modifiers.IChartModifier;
import com.scichart.charting.visuals.annotations.IAnnotation;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

import java.util.ArrayList;
import java.util.List;

public class SciChartSurface extends FrameLayout {

    private final List<IAxis> mXAxes = new ArrayList<>();
    private final List<IAxis> mYAxes = new ArrayList<>();
    private final List<IRenderableSeries> mRenderableSeries = new ArrayList<>();
    private final List<IChartModifier> mChartModifiers = new ArrayList<>();
    private final List<IAnnotation> mAnnotations = new ArrayList<>();

    public SciChartSurface(Context context) {
        super(context);
    }

    public SciChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller gets the live list. In this stub, adding an axis to it attaches nothing and draws
     * nothing, unlike SciChart, whose collections attach items to the surface.
     */
    public List<IAxis> getXAxes() {
        return mXAxes;
    }

    public List<IAxis> getYAxes() {
        return mYAxes;
    }

    public List<IRenderableSeries> getRenderableSeries() {
        return mRenderableSeries;
    }

    public List<IChartModifier> getChartModifiers() {
        return mChartModifiers;
    }

    public List<IAnnotation> getAnnotations() {
        return mAnnotations;
    }
}
