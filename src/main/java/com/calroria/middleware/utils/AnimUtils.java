/*
 * Each toggle call runs one fold or unfold, choosing the direction from the target's current
 * visibility. A ValueAnimator writes each frame's height into the layout params. The end listener
 * then restores WRAP_CONTENT, so later content changes resize the view normally. The arrow rotates
 * to 180 when folding and back to 0 when unfolding, over the same 300 ms.
 */
package com.calroria.middleware.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Folds a shown view (its height animates to 0, then it is hidden) or unfolds a hidden one (its
 * height animates to expandedHeight, then wraps its content again); the arrow turns with it.
 */
public class AnimUtils {
    private static final long DURATION = 300;
    private final View target;
    private final ImageView arrow;
    private final int expandedHeight;

    private AnimUtils(View target, ImageView arrow, int expandedHeight) {
        this.target = target;
        this.arrow = arrow;
        this.expandedHeight = expandedHeight;
    }

    /** expandedHeight 0 means unknown: the target is then measured at its parent's width. */
    public static AnimUtils newInstance(View target, ImageView arrow, int expandedHeight) {
        return new AnimUtils(target, arrow, expandedHeight);
    }

    public void toggle() {
        // Visibility is the only state consulted: VISIBLE folds, and GONE or INVISIBLE unfolds
        // from zero.
        final boolean fold = target.getVisibility() == View.VISIBLE;
        ValueAnimator animator = ValueAnimator.ofInt(fold ? target.getHeight() : 0, fold ? 0 : openHeight());
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            target.getLayoutParams().height = (int) a.getAnimatedValue();
            target.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (fold) {
                    target.setVisibility(View.GONE);
                }
                // The height is reset in both directions so the last fixed pixel height from the
                // animation is not left on the view.
                target.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                target.requestLayout();
            }
        });
        if (!fold) {
            // Height 0 is set before the view is made visible, so it grows from nothing rather
            // than appearing at full size for a frame.
            target.getLayoutParams().height = 0;
            target.setVisibility(View.VISIBLE);
        }
        arrow.animate().rotation(fold ? 180 : 0).setDuration(DURATION).start();
        animator.start();
    }

    private int openHeight() {
        if (expandedHeight > 0) {
            return expandedHeight;
        }
        // Measures at the parent's current width with unlimited height to get the natural height;
        // the parent must already be laid out, or its width is 0.
        int width = ((View) target.getParent()).getWidth();
        target.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return target.getMeasuredHeight();
    }
}
