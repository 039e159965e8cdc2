// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The data sets a chart shows, with their x and y extents. */
public abstract class ChartData<S extends DataSet<? extends Entry>> {
    private final List<S> dataSets = new ArrayList<>();

    public void addDataSet(S set) { dataSets.add(set); }
    public List<S> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    /** Data values are not drawn here, so their formatter goes unused. */
    public void setValueFormatter(ValueFormatter formatter) { }

    public int getEntryCount() {
        int count = 0;
        for (S set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() { return extent(true, true); }
    public float getXMax() { return extent(true, false); }
    public float getYMin() { return extent(false, true); }
    public float getYMax() { return extent(false, false); }

    private float extent(boolean x, boolean min) {
        float result = min ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
        for (S set : dataSets) {
            for (Entry e : set.getEntries()) {
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
            }
        }
        return Float.isInfinite(result) ? 0f : result;
    }
}
