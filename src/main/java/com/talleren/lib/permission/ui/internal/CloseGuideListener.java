/*
 * Listener for the collapse animation of the guide window. At start it marks the window as
 * animating, lazily creates the reopen icon and shows it in its own overlay, and stops the guide
 * animation. At end it shrinks the root window to 0×0 instead of removing it, so OpenGuideListener
 * can later resize it back. On cancel it only clears the animating flag.
 */
package com.talleren.lib.permission.ui.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import clean.AppContext;

import com.talleren.lib.permission.ui.GuideStyle;
import com.talleren.lib.permission.ui.R;

final class CloseGuideListener extends AnimatorListenerAdapter {
    final GuideWindow guideWindow;

    CloseGuideListener(GuideWindow guideWindow) {
        this.guideWindow = guideWindow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        guideWindow.animating = true;
        if (guideWindow.iconView == null) {
            // The icon view is inflated once and kept. Clicking the icon goes back to
            // GuideWindow.onClick, which starts the expand animator.
            guideWindow.iconView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.permission_ui_open_view_layout,
                    null);
            ImageView iconV = guideWindow.iconView.findViewById(R.id.iv_guide_icon);
            iconV.setOnClickListener(guideWindow);
            iconV.setImageResource(GuideStyle.getInstance().getGuideIconRes());
        }
        guideWindow.iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        guideWindow.iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The icon is added to the window manager once. Afterwards it stays attached, and showing
        // it again is only a layout update.
        if (guideWindow.iconView.getParent() != null) {
            guideWindow.windowManager.updateViewLayout(guideWindow.iconView, guideWindow.iconParams);
        } else {
            guideWindow.windowManager.addView(guideWindow.iconView, guideWindow.iconParams);
        }
        guideWindow.guideView.stopAnimation();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        guideWindow.animating = false;
        // A 0×0 size hides the root window while keeping it attached.
        guideWindow.rootParams.width = 0;
        guideWindow.rootParams.height = 0;
        guideWindow.windowManager.updateViewLayout(guideWindow.rootView, guideWindow.rootParams);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Animator also delivers onAnimationEnd after a cancel, so the shrink step still runs
        // then.
        guideWindow.animating = false;
    }
}
