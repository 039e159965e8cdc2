// Stand-in for MPAndroidChart (not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A chart view that keeps its data and settings and draws them plainly: the data (by the
 * subclass), the left axis' limit lines and the x-axis labels, or the no-data text.
 */
public abstract class Chart<D extends ChartData<?>> extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final float[] extraOffsets = new float[4];
    private D data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.DKGRAY;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() { return data; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    // Touch, scaling, grid background and borders: this plain drawing has none of them.
    public void setTouchEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean draw) { }
    public void setDrawBorders(boolean draw) { }
    public void setScaleXEnabled(boolean enabled) { }
    public void setScaleYEnabled(boolean enabled) { }

    /** Extra space around the plot, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** No animation here: the chart just redraws. */
    public void animateY(int durationMillis) { invalidate(); }

    /** Half the room an entry takes on the x axis, added to the data range when no axis bound is set. */
    protected float xPadding() { return 0f; }

    /** Draws the data inside {@link #content}, mapping values with px and py. */
    protected abstract void drawData(Canvas canvas, D data);

    protected float px(float x) { return content.left + (x - xMin) / (xMax - xMin) * content.width(); }

    protected float py(float y) { return content.bottom - (y - yMin) / (yMax - yMin) * content.height(); }

    /** The y value bars grow from: 0 kept inside the visible range. */
    protected float baseline() { return Math.max(yMin, Math.min(yMax, 0f)); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(12f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float labelSize = xAxis.getTextSize() * density;
        float labelRoom = xAxis.isEnabled() ? labelSize * 1.6f : 0f;
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(getPaddingLeft() + extraOffsets[0] * density,
                getPaddingTop() + extraOffsets[1] * density + (labelsOnTop ? labelRoom : 0f),
                getWidth() - getPaddingRight() - extraOffsets[2] * density,
                getHeight() - getPaddingBottom() - extraOffsets[3] * density - (labelsOnTop ? 0f : labelRoom));
        content.top = Math.max(0f, content.top);
        if (content.width() <= 0 || content.height() <= 0) return;

        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : data.getXMin() - xPadding();
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : data.getXMax() + xPadding();
        if (xMax <= xMin) xMax = xMin + 1f;
        float top = data.getYMax();
        for (LimitLine line : axisLeft.getLimitLines()) top = Math.max(top, line.getLimit());
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : top + Math.abs(top) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1f;

        drawData(canvas, data);
        drawLimitLines(canvas, density);
        if (xAxis.isEnabled()) drawXLabels(canvas, labelSize, labelsOnTop ? content.top - labelSize * 0.5f : content.bottom + labelSize * 1.2f);
    }

    private void drawLimitLines(Canvas canvas, float density) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = py(line.getLimit());
            if (y < content.top || y > content.bottom) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            canvas.drawLine(content.left, y, content.right, y, paint);
            if (line.getLabel() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getTextColor());
                paint.setTextSize(line.getTextSize() * density);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), content.right, y - paint.getStrokeWidth() - 2f * density, paint);
            }
        }
    }

    /**
     * Draws labelCount labels over the x range. With centred labels, label i is formatted from
     * its tick value xMin + i * step but drawn half a step further, in the middle of its unit.
     */
    private void drawXLabels(Canvas canvas, float textSize, float baselineY) {
        int count = Math.max(1, xAxis.getLabelCount());
        boolean center = xAxis.isCenterAxisLabelsEnabled();
        float step = (xMax - xMin) / (center || count == 1 ? count : count - 1);
        step = Math.max(step, xAxis.getGranularity());
        ValueFormatter formatter = xAxis.getValueFormatter();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float value = xMin + i * step;
            float at = center ? value + step / 2f : value;
            if (at > xMax + 1e-4f) break;
            String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
            canvas.drawText(text == null ? "" : text, px(at), baselineY, paint);
        }
    }
}
