/*
 * Mirror of the closing listener on the same guide window. The animated value is inverted first,
 * so an animated 0.25 gives scale and alpha of 0.75.
 */
package com.talleren.lib.permission.ui.internal;

import android.animation.ValueAnimator;

/**
 * Grows the guide back from its pivot to full size as the value runs 1 to 0.
 */
final class OpenGuideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideWindow guideWindow;

    OpenGuideUpdateListener(GuideWindow guideWindow) {
        this.guideWindow = guideWindow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = 1f - (float) animation.getAnimatedValue();
        guideWindow.guideView.setScaleX(value);
        guideWindow.guideView.setScaleY(value);
        guideWindow.guideView.setAlpha(value);
    }
}
