/*
 * Update listener for the guide window's closing animation. It writes the animated float to the
 * scale and alpha of the window's guideView, so size and opacity always change together.
 */
package com.talleren.lib.permission.ui.internal;

import android.animation.ValueAnimator;

/**
 * Shrinks and fades the guide toward its pivot, where the icon appears, as the value runs 1 to 0.
 */
final class CloseGuideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideWindow guideWindow;

    CloseGuideUpdateListener(GuideWindow guideWindow) {
        this.guideWindow = guideWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        guideWindow.guideView.setScaleX(value);
        guideWindow.guideView.setScaleY(value);
        guideWindow.guideView.setAlpha(value);
    }
}
