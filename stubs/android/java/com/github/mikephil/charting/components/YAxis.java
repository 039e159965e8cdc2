// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawZeroLine;

    public YAxis(AxisDependency side) { this.side = side; }

    public AxisDependency getAxisDependency() { return side; }
    public void setDrawZeroLine(boolean draw) { drawZeroLine = draw; }
    public boolean isDrawZeroLineEnabled() { return drawZeroLine; }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public List<LimitLine> getLimitLines() { return limitLines; }
}
