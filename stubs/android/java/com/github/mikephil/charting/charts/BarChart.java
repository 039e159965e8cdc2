// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Draws each entry as a bar of the data's bar width centred on its x, from 0 to its y. */
public class BarChart extends Chart<BarData> {
    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    // Neither shadows nor highlights are drawn here.
    public void setDrawBarShadow(boolean draw) { }
    public void setHighlightFullBarEnabled(boolean enabled) { }

    @Override
    protected float xPadding() { return getData() == null ? 0f : getData().getBarWidth() / 2f; }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2f;
        float base = baseline();
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float top = py(Math.max(e.getY(), base)), bottom = py(Math.min(e.getY(), base));
                canvas.drawRect(px(e.getX() - half), Math.max(content.top, top),
                        px(e.getX() + half), Math.min(content.bottom, bottom), paint);
            }
        }
    }
}
