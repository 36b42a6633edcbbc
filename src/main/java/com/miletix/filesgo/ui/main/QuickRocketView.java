/*
 * Animates progress from 0 to 1 with a ValueAnimator created by start(). Each frame stores the
 * value and redraws, and onDraw turns progress into the bar's vertical position. Starting again or
 * detaching the view cancels the running animator.
 */
package com.miletix.filesgo.ui.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rocket that climbs from the bottom to the top of the view over the duration given to start().
 * It is drawn as one solid rounded bar.
 */
public class QuickRocketView extends View {

    private final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    // 0 = resting at the bottom, 1 = at the top
    private float progress;

    public QuickRocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bodyPaint.setColor(0xFF5C2CF8);
    }

    public void start(long duration) {
        // Cancelling the previous run keeps two animators from writing progress at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the updates once the view leaves the window; progress keeps its last value.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Sizes scale with the shorter side. For a 200 by 400 view, half is 25 and length is 150,
        // so the bar is 50 wide and drawn 125 tall (length less half). At progress 0 its top is
        // 250 and its bottom 375; at progress 1 its top is 0.
        float half = Math.min(w, h) / 8f;
        float length = half * 6f;
        float cx = w / 2f;
        float top = (h - length) * (1f - progress);
        canvas.drawRoundRect(cx - half, top, cx + half, top + length - half, half, half, bodyPaint);
    }
}
