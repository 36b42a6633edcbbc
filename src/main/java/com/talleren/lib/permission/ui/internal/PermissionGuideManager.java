/*
 * Singleton that decides how guidance is shown for a permission, driven by messages to its
 * handler. Message 1001 carries Pair(Context, permission name). When overlay permission is granted
 * on API 21 or later and the ROM neither blocks nor limits overlays, it shows the GuideWindow
 * overlay for the matching rule. Otherwise it opens PermissionGuideActivity and queues 1002, which
 * relaunches that activity through a PendingIntent unless paused is set. Rules are looked up by
 * permission string, extraRules first. reset unregisters the receiver and releases the window; a
 * later 1001 creates them again.
 */
package com.talleren.lib.permission.ui.internal;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.core.util.Pair;

import clean.AccessibilityPermissionGuide;
import clean.AppContext;
import clean.BackgroundLocationPermissionGuide;
import clean.CalendarPermissionGuide;
import clean.CallLogPermissionGuide;
import clean.CallPhonePermissionGuide;
import clean.CameraPermissionGuide;
import clean.ContactsPermissionGuide;
import clean.ExternalStoragePermissionGuide;
import clean.LocationPermissionGuide;
import clean.MicrophonePermissionGuide;
import clean.NotificationDisplayPermissionGuide;
import clean.NotificationListenerPermissionGuide;
import clean.OverlayPermissionGuide;
import clean.PhoneStatePermissionGuide;
import clean.SmsPermissionGuide;
import clean.UsageStatsPermissionGuide;
import clean.WriteSettingsPermissionGuide;

import com.talleren.lib.permission.PendingIntentLauncher;
import com.talleren.lib.permission.PermissionChecker;
import com.talleren.lib.permission.RomUtils;
import com.talleren.lib.permission.StatsReporter;
import com.talleren.lib.permission.ui.PermissionGuideActivity;
import com.talleren.lib.permission.ui.PermissionItem;
import com.talleren.lib.permission.ui.R;
import com.talleren.lib.permission.ui.internal.view.GuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部使用，权限引导管理类
 */
public final class PermissionGuideManager {

    /**
     * 私有构造，仅通过ManagerHolder获取实例
     */
    private PermissionGuideManager() {
        // Each built-in entry is matched by its permission string, and the first match wins.
        this.extraRules = new ArrayList<>();
        // 内置规则
        builtinRules = new PermissionItem[]{
                new PhoneStatePermissionGuide(Manifest.permission.READ_PHONE_STATE),
                // 存储权限相关
                new ExternalStoragePermissionGuide(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                new ExternalStoragePermissionGuide(Manifest.permission.READ_EXTERNAL_STORAGE),
                // 定位相关权限
                new LocationPermissionGuide(Manifest.permission.ACCESS_FINE_LOCATION),
                new LocationPermissionGuide(Manifest.permission.ACCESS_COARSE_LOCATION),
                // 日历相关权限
                new CalendarPermissionGuide(Manifest.permission.READ_CALENDAR),
                new CalendarPermissionGuide(Manifest.permission.WRITE_CALENDAR),
                // 相机相关权限
                new CameraPermissionGuide(Manifest.permission.CAMERA),
                // 通讯录相关权限
                new ContactsPermissionGuide(Manifest.permission.READ_CONTACTS),
                new ContactsPermissionGuide(Manifest.permission.WRITE_CONTACTS),
                // 录音权限
                new MicrophonePermissionGuide(Manifest.permission.RECORD_AUDIO),
                // 拨打电话权限
                new CallPhonePermissionGuide(Manifest.permission.CALL_PHONE),
                // 通话记录权限
                new CallLogPermissionGuide(Manifest.permission.READ_CALL_LOG),
                new CallLogPermissionGuide(Manifest.permission.WRITE_CALL_LOG),
                // 短信权限
                new SmsPermissionGuide(Manifest.permission.SEND_SMS),
                new SmsPermissionGuide(Manifest.permission.RECEIVE_SMS),
                new SmsPermissionGuide(Manifest.permission.READ_SMS),
                new BackgroundLocationPermissionGuide(PermissionChecker.PERMISSION_BACKGROUND_LOCATION),
                new OverlayPermissionGuide(PermissionChecker.PERMISSION_OVERLAY),
                new NotificationListenerPermissionGuide("enabled_notification_listeners"),
                // 通知显示权限
                new NotificationDisplayPermissionGuide("notification_display"),
                // 系统设置权限
                new WriteSettingsPermissionGuide(Manifest.permission.WRITE_SETTINGS),
                // 使用情况访问权限
                new UsageStatsPermissionGuide("android:get_usage_stats"),
                new AccessibilityPermissionGuide("accessibility_service")
        };
    }

    /**
     * 自定义规则列表，查询时优先于内置规则
     */
    public final List<PermissionItem> extraRules;
    //内置规则列表
    private final PermissionItem[] builtinRules;
    // 引导窗口
    GuideWindow guideWindow;
    // 关闭引导窗口的广播接收器
    WindowBroadcastReceiver closeReceiver;
    // 引导消息处理
    public Handler handler = new GuideHandler(this);
    // 为true时不再通过PendingIntent重新拉起引导页面
    public boolean paused;

    /**
     * 引导消息处理类
     */
    static final class GuideHandler extends Handler {
        private PermissionGuideManager manager;

        private GuideHandler(PermissionGuideManager manager) {
            this.manager = manager;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose payload is not a Pair(Context, String) fall through and are ignored.
            if (msg.what == 1001
                    && msg.obj instanceof Pair
                    && ((Pair)msg.obj).first instanceof Context
                    && ((Pair)msg.obj).second instanceof String) {
                // Any other queued show request is dropped, so only this one is handled, even if
                // the dropped ones were for other permissions.
                this.removeMessages(1001);
                Context c = (Context) ((Pair)msg.obj).first;
                String permission = (String) ((Pair)msg.obj).second;
                // The overlay is used only on API 21 or later, with overlay permission granted and
                // the ROM neither blocking nor limiting overlay windows; any other case takes the
                // activity fallback below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && PermissionChecker.isGranted(c, PermissionChecker.PERMISSION_OVERLAY)
                        && (!RomUtils.blocksOverlayWindow() && !RomUtils.limitsOverlayWindow())
                ) {
                    // 防止空指针，在没有规则的情况下，不进行弹窗操作
                    if (ManagerHolder.getInstance().findRule(permission) == null) {
                        StatsReporter.report("guide_rule_empty", permission);
                        return;
                    }
                    if (manager.guideWindow == null) {
                        manager.guideWindow = new GuideWindow();
                    }
                    // The receiver is registered once, for "check_permission_close" and
                    // ACTION_CLOSE_SYSTEM_DIALOGS, and unregistered only in reset.
                    if (manager.closeReceiver == null) {
                        manager.closeReceiver = new WindowBroadcastReceiver();
                        IntentFilter filter = new IntentFilter("check_permission_close");
                        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                        AppContext.getContext().registerReceiver(manager.closeReceiver, filter);
                    }
                    GuideWindow window = manager.guideWindow;
                    window.currentRule = ManagerHolder.getInstance().findRule(permission);
                    if (window.currentRule == null) {
                        StatsReporter.report("guide_rule_empty", permission);
                        return;
                    }
                    // On first use the root view is inflated. The window becomes the close
                    // button's click listener and the global layout listener that sets the pivot.
                    if (window.rootView == null) {
                        window.rootView = LayoutInflater.from(AppContext.getContext())
                                .inflate(R.layout.permission_ui_window_permission_anim, null);
                        window.guideView = window.rootView.findViewById(R.id.gv_guide_layout);
                        window.rootView.findViewById(R.id.iv_close).setOnClickListener(window);
                        window.rootView.getViewTreeObserver().addOnGlobalLayoutListener(window);
                    } else {
                        // 复用已有窗口时先重置引导视图
                        ((GuideView) window.rootView.findViewById(R.id.gv_guide_layout)).reset();
                        if (window.rootView.getParent() != null) {
                            Message resetMsg = Message.obtain();
                            resetMsg.what = 1001;
                            resetMsg.obj = window.guideView;
                            if (window.rootParams.width != WindowManager.LayoutParams.MATCH_PARENT
                                    || window.rootParams.height != WindowManager.LayoutParams.WRAP_CONTENT) {
                                window.rootParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                window.rootParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.windowManager.updateViewLayout(window.rootView, window.rootParams);
                            }
                            window.handler.sendMessage(resetMsg);
                        }
                    }
                    ((GuideView) window.rootView.findViewById(R.id.gv_guide_layout)).startGuide(window.currentRule);
                    // The view is added only when detached, since adding an attached view again
                    // would fail.
                    if (window.rootView.getParent() == null) {
                        window.windowManager.addView(window.rootView, window.rootParams);
                    }
                    // 隐藏已显示的引导图标
                    if (window.iconView != null && window.iconView.getParent() != null) {
                        window.iconParams.width = 0;
                        window.iconParams.height = 0;
                        window.guideView.setAlpha(0f);
                        window.windowManager.updateViewLayout(window.iconView, window.iconParams);
                    }
                } else {
                    // Fallback path: the same payload is requeued as 1002 for 500 ms later, while
                    // the guide activity opens now.
                    Message relaunchMsg = Message.obtain();
                    relaunchMsg.what = 1002;
                    relaunchMsg.obj = msg.obj;
                    this.sendMessageDelayed(relaunchMsg, 500);
                    // 回退为引导页面展示
                    PermissionGuideActivity.start(c, permission);
                }
            } else if (msg.what == 1002) {
                // Duplicate relaunch requests are dropped.
                this.removeMessages(1002);
                // 未暂停时通过PendingIntent重新拉起引导页面
                if (!this.manager.paused
                        && ((Pair)msg.obj).first instanceof Context
                        && ((Pair)msg.obj).second instanceof String
                ) {
                    Context c = (Context) ((Pair)msg.obj).first;
                    Intent i = PermissionGuideActivity.createIntent(c,(String) ((Pair)msg.obj).second);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setAction("inner_action");
                    // Request code 10102 is fixed, and with FLAG_UPDATE_CURRENT each call replaces
                    // the extras of the previous pending intent instead of adding a new one.
                    // CLEAR_TOP brings an existing guide activity to the top.
                    PendingIntent pendingIntent = PendingIntent.getActivity(c, 10102, i,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntentLauncher.launch(c, pendingIntent);
                    // 1003 is handled as a no-op by the branch below.
                    this.sendEmptyMessageDelayed(1003, 500);
                }
            } else if(msg.what == 1003) {
                // 延迟占位消息，无需处理
            }
        }
    }

    /**
     * 单例持有类
     */
    public static final class ManagerHolder {

        private static final PermissionGuideManager instance = new PermissionGuideManager();

        public static PermissionGuideManager getInstance() {
            return instance;
        }
    }

    /**
     * 根据权限名查询引导规则设置
     * @param permissionName 权限名称
     * @return 权限实例
     */
    public final PermissionItem findRule(String permissionName) {
        // Custom rules are searched under their list's lock before the fixed built-in array, so a
        // custom rule overrides a built-in one with the same name. If neither has the name, the
        // result is null.
        synchronized (extraRules) {
            for (PermissionItem p : extraRules) {
                if (p.permission.equals(permissionName)) {
                    return p;
                }
            }
        }
        for (PermissionItem p : builtinRules) {
            if (p.permission.equals(permissionName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 释放引导窗口与广播接收器，避免内存泄漏
     */
    public final void reset() {
        // Pending 1001 and 1002 messages are cleared first, so none can recreate the window or
        // relaunch the activity after teardown.
        handler.removeCallbacksAndMessages(null);
        if (closeReceiver != null) {
            // Unregistering happens only when a receiver was registered, because
            // unregisterReceiver throws for an unknown receiver.
            AppContext.getContext().unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        if (guideWindow != null) {
            guideWindow.release();
            guideWindow = null;
        }
    }

}
