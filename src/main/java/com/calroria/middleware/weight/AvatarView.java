/*
 * Draws a circular avatar inside the padded area, taking one of two paths on each draw: the image
 * clipped to the circle with a centre crop, or a coloured circle showing the name's first
 * character. setImageDrawable and setName only store their value and invalidate, so they can be
 * called in any order, and a set image takes precedence over the name. The view registers itself
 * as the drawable's callback, so drawables that change can trigger redraws.
 */
package com.calroria.middleware.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round avatar: the image clipped to a circle when one is set, otherwise the first character
 * of the name in white on a circle coloured from the name (grey when there is no name either).
 */
public class AvatarView extends View {
    /**
     * A name's hash picks one of these colours, so the same name always gets the same colour.
     */
    private static final int[] COLORS = {0xFF1E6FD9, 0xFF2EA36B, 0xFFE8833A, 0xFF8E5CD9, 0xFFD9534F, 0xFF1A9CB0};
    private static final int EMPTY_COLOR = 0xFFBDBDBD;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint srcInPaint = new Paint();
    private Drawable image;
    private String name;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setImageDrawable(Drawable drawable) {
        if (image != null) {
            // Clearing the old drawable's callback stops it from invalidating this view after it
            // has been replaced.
            image.setCallback(null);
        }
        image = drawable;
        if (image != null) {
            image.setCallback(this);
        }
        invalidate();
    }

    public void setName(String name) {
        this.name = name;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the current image lets its own invalidation requests redraw this view.
        return who == image || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller padded side sets the circle: a 100 by 60 area gives a radius of 30.
        float radius = Math.min(width, height) / 2f;
        // Nothing is drawn when the padding leaves no room.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        if (image != null) {
            // The circle first, then the image composited onto it with SRC_IN.
            int layer = canvas.saveLayer(cx - radius, cy - radius, cx + radius, cy + radius, null);
            circlePaint.setColor(EMPTY_COLOR);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            canvas.saveLayer(cx - radius, cy - radius, cx + radius, cy + radius, srcInPaint);
            drawCentreCrop(canvas, cx, cy, radius);
            // Restoring to the outer count pops both layers, applying the inner layer's SRC_IN
            // blend first, so the image shows only inside the circle.
            canvas.restoreToCount(layer);
            return;
        }
        // A name made only of spaces counts as no name, so it gets the grey circle and no letter.
        boolean hasName = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim());
        // hashCode can be negative, so the remainder is made positive: a remainder of -4 selects
        // index 4.
        circlePaint.setColor(hasName ? COLORS[Math.abs(name.hashCode() % COLORS.length)] : EMPTY_COLOR);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (hasName) {
            String trimmed = name.trim();
            // Takes a whole code point, so a surrogate pair such as an emoji is not split in half.
            String first = trimmed.substring(0, Character.charCount(trimmed.codePointAt(0)));
            textPaint.setTextSize(radius * 0.9f);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Moves the baseline by half of ascent plus descent so the glyph centres on cy: with
            // ascent -40 and descent 10, the baseline sits 15 below cy.
            canvas.drawText(first, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }

    /** Scales the image to cover the circle's square and centres it. */
    private void drawCentreCrop(Canvas canvas, float cx, float cy, float radius) {
        int w = image.getIntrinsicWidth();
        int h = image.getIntrinsicHeight();
        float side = radius * 2;
        // An image of 200 by 100 with radius 50 (side 100) gets scale max(0.5, 1) = 1 and is drawn
        // at 200 by 100, centred, with the overflowing sides clipped. A drawable with no intrinsic
        // size fills the square.
        float scale = w > 0 && h > 0 ? Math.max(side / w, side / h) : 1;
        float dw = w > 0 ? w * scale : side;
        float dh = h > 0 ? h * scale : side;
        image.setBounds(Math.round(cx - dw / 2), Math.round(cy - dh / 2), Math.round(cx + dw / 2), Math.round(cy + dh / 2));
        image.draw(canvas);
    }
}
