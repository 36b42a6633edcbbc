/*
 * A layout that fills three text views from a rule and drives one reusable animator. startGuide
 * sets the texts and type, resets the views and starts a two-second loop. On each frame the row,
 * hand and switch are placed according to the fraction. release drops the animator, so the next
 * startGuide builds a new one.
 */
package com.talleren.lib.permission.ui.internal.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.PermissionItem;
import com.talleren.lib.permission.ui.R;

/**
 * Shows a rule's title, description and permission name, and plays its steps in a loop: for
 * TURN_PAGE_CLICK_PERMISSION the permission row first slides in as if the page turned, then the
 * hand presses and the switch turns on.
 */
public class GuideView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator;
    private GuideType guideType;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startGuide(PermissionItem rule) {
        ((TextView) findViewById(R.id.tv_guide_title)).setText(rule.getTitle());
        ((TextView) findViewById(R.id.tv_guide_desc)).setText(rule.getDescription());
        ((TextView) findViewById(R.id.tv_guide_permission)).setText(rule.getPermissionName());
        guideType = rule.getGuideType();
        // The animator is built once per view and reused by later startGuide calls. reset cancels
        // any current run before it starts again.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
        }
        reset();
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        View row = findViewById(R.id.ll_guide_row);
        // Worked steps at 2000 ms: at fraction 0.2 the turn-page row sits half its height below
        // its place, and it arrives at 0.4 (800 ms). The hand shrinks to 0.8 between 0.5 and 0.6
        // (1000 to 1200 ms), and the switch turns on from 0.6. With CLICK the row never moves.
        float page = guideType == GuideType.TURN_PAGE_CLICK_PERMISSION ? Math.max(0f, 1f - value / 0.4f) : 0f;
        row.setTranslationY(page * row.getHeight());
        float press = value > 0.5f && value < 0.6f ? 0.8f : 1f;
        findViewById(R.id.v_guide_hand).setScaleX(press);
        findViewById(R.id.v_guide_hand).setScaleY(press);
        findViewById(R.id.v_guide_switch).setActivated(value >= 0.6f);
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Stops the steps and puts the row, hand and switch back to their start.
     */
    public void reset() {
        stopAnimation();
        findViewById(R.id.ll_guide_row).setTranslationY(0f);
        findViewById(R.id.v_guide_hand).setScaleX(1f);
        findViewById(R.id.v_guide_hand).setScaleY(1f);
        findViewById(R.id.v_guide_switch).setActivated(false);
    }

    /**
     * After release, startGuide can still be called and creates a fresh animator.
     */
    public void release() {
        stopAnimation();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
