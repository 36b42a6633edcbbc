/*
 * Holds the guide overlay's two windows and their state. The root window carries the animated
 * GuideView and a close button; a small icon window reopens the guide. PermissionGuideManager
 * fills rootView, guideView and currentRule and adds the root window. Clicks here start a collapse
 * or expand animator, and the listeners on those animators show one window and hide the other by
 * switching sizes between 0 and full. The animating flag, set by those listeners, blocks clicks
 * during a transition. release tears everything down, and the instance cannot be reused after it.
 */
package com.talleren.lib.permission.ui.internal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import clean.AppContext;

import com.talleren.lib.permission.RomUtils;
import com.talleren.lib.permission.ui.PermissionItem;
import com.talleren.lib.permission.ui.R;
import com.talleren.lib.permission.ui.internal.view.GuideView;

/**
 * 引导窗口，用户当前窗口的具体展示与回收，由PermissionGuideManager在切换具体权限时进行所需的操作
 */
public final class GuideWindow implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * These fields are package-private because the animation listeners and PermissionGuideManager
     * read and change them directly.
     */
    WindowManager windowManager;
    // 显示的根布局
    View rootView;
    // 显示时的动画显示布局
    GuideView guideView;
    // 可以点击弹出的引导图标
    View iconView;
    // 当前权限引导规则
    PermissionItem currentRule;
    // 展示窗口的范围参数
    WindowManager.LayoutParams rootParams;
    // 引导按钮展示的布局参数
    WindowManager.LayoutParams iconParams;
    // 避免重复的动画（快速点击动画或其他动画干扰）多次触发
    boolean animating;
    // 关闭窗口动画实例，避免重复创建
    private ValueAnimator hideAnimator;
    // 打开窗口动画实例
    ValueAnimator iconAnimator;
    // 引导窗口显示重置处理
    Handler handler;

    public GuideWindow() {
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        rootParams = new WindowManager.LayoutParams();
        // From O the overlay window type is used. Below N_MR1, except N on ROMs that use toast
        // windows, the toast type is used from KitKat when the ROM allows or uses it, and the
        // system alert type otherwise. All other cases, N_MR1 included, use the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rootParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N || !RomUtils.usesToastWindow())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (RomUtils.allowsToastWindow() || RomUtils.usesToastWindow())) {
                rootParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                rootParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        } else {
            rootParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        rootParams.format = PixelFormat.TRANSLUCENT;
        // With these flags the window never takes focus, lets touches outside it reach the app
        // below, keeps the screen on and is told of outside touches.
        rootParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // The window is anchored to the bottom-right corner, which matches the scale pivot set in
        // onGlobalLayout.
        rootParams.gravity = Gravity.BOTTOM|Gravity.END;
        // 沉浸模式，隐藏导航栏
        rootParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // 底图布局，用来限定的弹窗位置
        rootParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width with wrapped height is the visible state; the listeners switch between this
        // and 0×0.
        rootParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 图标窗口参数复制自根布局参数，仅宽高不同
        iconParams = new WindowManager.LayoutParams();
        // copyFrom carries over type, flags, gravity and format, so the icon window behaves like
        // the root window.
        iconParams.copyFrom(rootParams);
        iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        handler = new ViewResetHandler();
    }

    /**
     * 缩放中心点距布局右下角的偏移
     * @return 22.5dp换算后的像素大小
     */
    private static int getPivotOffset() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Rounds to the nearest pixel by adding 0.5 before truncation. For example, density 2.0
        // gives 45.5, which becomes 45 px, and density 3.0 gives 68.
        return (int)(22.5f*metrics.density+0.5f);
    }

    /**
     * Animations are stopped before views are removed so their listeners do not resize views
     * mid-teardown. Views are removed only if attached, pending reset messages are dropped, and
     * the fields are then nulled, including rootParams and windowManager.
     */
    public final void release() {
        if (guideView != null) {
            guideView.stopAnimation();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        if (rootView != null && rootView.getParent() != null) {
            windowManager.removeViewImmediate(rootView);
        }
        if (iconView != null && iconView.getParent() != null) {
            windowManager.removeViewImmediate(iconView);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rootView != null) {
            rootView.findViewById(R.id.iv_close).setOnClickListener(null);
            GuideView guideV = rootView.findViewById(R.id.gv_guide_layout);
            guideV.release();
            rootView = null;
        }
        if (iconView != null) {
            iconView = null;
        }
        currentRule = null;
        rootParams = null;
        windowManager = null;
    }

    @Override
    public void onClick(View v) {
        // animating is true between the start and the end or cancel of either animator.
        if (this.animating)
        // 防止动画中短时间进行切换
        {
            return;
        }
        if(v.getId() == R.id.iv_close) {
            // 关闭引导图形，显示打开图标
            if (hideAnimator == null) {
                // The animator runs from 1 to 0 over 600 ms with linear timing. It is built once
                // and reused for every later close click.
                hideAnimator = ObjectAnimator.ofFloat(1.0f, 0);
                hideAnimator.setDuration(600);
                hideAnimator.setInterpolator(new LinearInterpolator());
                hideAnimator.addUpdateListener(new CloseGuideUpdateListener(this));
                hideAnimator.addListener(new CloseGuideListener(this));
            }
            hideAnimator.start();
        } else if (v.getId() == R.id.iv_guide_icon) {
            // 重新展开引导图形
            if (iconAnimator == null) {
                // 缩放比例由1变为0动画
                iconAnimator= ObjectAnimator.ofFloat(1.0f, 0);
                iconAnimator.setDuration(600);
                iconAnimator.setInterpolator(new LinearInterpolator());
                iconAnimator.addUpdateListener(new OpenGuideUpdateListener(this));
                iconAnimator.addListener(new OpenGuideListener(this));
            }
            iconAnimator.start();
        }
    }

    // 布局完成后设置缩放中心点
    @Override
    public void onGlobalLayout() {
        // The pivot is set only after layout, because the view's width and height are 0 before.
        // For example, with width 600 and density 2, pivotX becomes 555. The listener removes
        // itself so this runs once per registration.
        View targetView = this.rootView.findViewById(R.id.gv_guide_layout);
        targetView.setPivotX(targetView.getWidth()-getPivotOffset());
        targetView.setPivotY(targetView.getHeight()-getPivotOffset());
        ViewTreeObserver observer = this.rootView.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Bound to the main looper so view properties are changed on the UI thread no matter who sends
     * the message.
     */
    public static final class ViewResetHandler extends Handler {

        public ViewResetHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // PermissionGuideManager sends message 1001 with the guide view when it reuses an
            // attached window; this sets scale and alpha back to 1.
            if (msg.what == 1001
                    && msg.obj instanceof View
            ) {
                // 恢复视图状态
                View v = (View) msg.obj;
                v.setScaleX(1);
                v.setScaleY(1);
                v.setAlpha(1f);
            }
        }
    }

}
