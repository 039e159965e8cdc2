// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Settings shared by the x and y axes; a custom minimum or maximum overrides the data range. */
public abstract class AxisBase extends ComponentBase {
    private boolean centerAxisLabels;
    private Float axisMinimum, axisMaximum;
    private float granularity;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;

    // Axis lines and grid lines are not drawn here.
    public void setDrawAxisLine(boolean draw) { }
    public void setDrawGridLines(boolean draw) { }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    /** The custom minimum, or null when the data decides. */
    public Float getAxisMinimum() { return axisMinimum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    /** The custom maximum, or null when the data decides. */
    public Float getAxisMaximum() { return axisMaximum; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setCenterAxisLabels(boolean center) { centerAxisLabels = center; }
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }
}
