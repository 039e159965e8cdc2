// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    /** Bar width in x units. */
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }

    /** Width of one group of bars, one from each data set, in x units. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th entry of every data set side by side in group i, groups starting at fromX:
     * set s of group g moves to x = fromX + g * groupWidth + groupSpace / 2 + (s + 0.5) * (barWidth + barSpace).
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        float slot = barWidth + barSpace;
        for (int s = 0; s < getDataSetCount(); s++) {
            List<BarEntry> entries = getDataSets().get(s).getEntries();
            for (int g = 0; g < entries.size(); g++) {
                entries.get(g).setX(fromX + g * groupWidth + groupSpace / 2f + s * slot + slot / 2f);
            }
        }
    }
}
