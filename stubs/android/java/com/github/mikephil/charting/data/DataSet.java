// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** A series of entries drawn in one colour. */
public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private int color = Color.rgb(140, 234, 255);

    protected DataSet(List<E> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<E> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    /** Every set is drawn against the left axis here. */
    public void setAxisDependency(YAxis.AxisDependency dependency) { }
}
