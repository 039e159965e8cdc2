// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
