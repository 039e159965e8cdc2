/*
 * Draws a full background ring, an arc over it from the top, clockwise, sized by the percentage
 * clamped to 0..100, and the unclamped value as centred text. onDraw recomputes all the geometry
 * from the current size on each pass.
 */
package com.calroria.middleware.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A ring whose arc, from the top and clockwise, shows a percentage (100 closes it), with the
 * percentage written in the middle.
 */
public class CircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double percentage;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.parseColor("#E8EBF2"));
        // The arc takes the ring's stroke style and width, so it lies exactly on the ring.
        arcPaint.set(ringPaint);
        arcPaint.setColor(Color.parseColor("#8A5CFE"));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.parseColor("#222222"));
    }

    /** The percentage, e.g. 83.5 for 83.5 %; the arc is drawn within 0..100. */
    public void setPercentage(double percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public double getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so insetting by half its width keeps the ring inside
        // the largest centred square. A 300×200 view gives a 200 square at left 50, top 0.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(oval, ringPaint);
        // Each percent is 3.6 degrees: 83.5 sweeps 300.6°, 120 a full 360°, and a negative value
        // nothing. The -90 start is twelve o'clock.
        float sweep = (float) (Math.max(0, Math.min(100, percentage)) * 3.6);
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        // ascent is negative and descent positive, so subtracting their mean puts the middle of
        // the text on the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.format(Locale.US, "%.1f%%", percentage), getWidth() / 2f, y, textPaint);
    }
}
