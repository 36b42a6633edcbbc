/*
 * Listener for the expand animation. At start it shows the root window again at full width and
 * wrapped height, adding it if detached. At end it shrinks the icon window to 0×0 and restarts the
 * guide with the current rule. On cancel it only clears the animating flag.
 */
package com.talleren.lib.permission.ui.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

final class OpenGuideListener extends AnimatorListenerAdapter {
    final GuideWindow guideWindow;

    OpenGuideListener(GuideWindow guideWindow) {
        this.guideWindow = guideWindow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        guideWindow.animating = true;
        // Restores the size that CloseGuideListener set to 0×0.
        guideWindow.rootParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        guideWindow.rootParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (guideWindow.rootView.getParent() != null) {
            guideWindow.windowManager.updateViewLayout(guideWindow.rootView, guideWindow.rootParams);
        } else {
            guideWindow.windowManager.addView(guideWindow.rootView, guideWindow.rootParams);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        guideWindow.animating = false;
        // The icon window is shrunk rather than removed, so the next collapse can just update its
        // layout again.
        guideWindow.iconParams.width = 0;
        guideWindow.iconParams.height = 0;
        if (guideWindow.iconView.getParent() != null) {
            guideWindow.windowManager.updateViewLayout(guideWindow.iconView, guideWindow.iconParams);
        }
        // The guide starts only once the expansion has finished, with whatever rule
        // PermissionGuideManager last set.
        guideWindow.guideView.startGuide(guideWindow.currentRule);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        guideWindow.animating = false;
    }
}
