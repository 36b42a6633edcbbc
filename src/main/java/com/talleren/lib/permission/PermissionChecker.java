/*
 * A static initializer fills the shared registry map: one DefaultRuntimePermission entry serves
 * all the listed dangerous permissions, and special accesses get their own strategies under
 * permission, app-op or plain key names. find resolves a name to an available strategy, and
 * isGranted and request delegate to it. A successful request also queues message 1001 with the
 * activity and name for PermissionGuideManager.
 */
package com.talleren.lib.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.util.Pair;

import clean.CanWriteSettingsPermission;
import clean.DefaultRuntimePermission;
import clean.MediaProjectionPermission;
import clean.NotificationListenerPermission;
import clean.NotificationPermission;
import clean.OemPermissionRouter;
import clean.UsageAccessPermission;

import com.talleren.lib.permission.internal.PermissionRegistry;
import com.talleren.lib.permission.ui.internal.PermissionGuideManager;

import java.util.Map;

/**
 * Checks and requests permissions by name through the strategies in PermissionRegistry. A request
 * that opened a settings screen also shows the guide for that permission.
 */
public final class PermissionChecker {

    public static final String PERMISSION_OVERLAY = Manifest.permission.SYSTEM_ALERT_WINDOW;
    public static final String PERMISSION_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    // The registry is filled once, when this class is first used.
    static {
        Map<String, PermissionEntry> map = PermissionRegistry.RegistryHolder.getInstance().permissions;
        // One entry object is shared by every name in the loop; the name itself reaches the
        // strategy as the action argument.
        PermissionEntry runtime = new PermissionEntry(DefaultRuntimePermission.INSTANCE);
        for (String name : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                PERMISSION_BACKGROUND_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}) {
            map.put(name, runtime);
        }
        map.put(PERMISSION_OVERLAY, new PermissionEntry(new OemPermissionRouter()));
        // Keys from here on need not be manifest permissions, such as notification_display or the
        // app-op name android:get_usage_stats, so callers must use these exact strings.
        map.put("enabled_notification_listeners", new PermissionEntry(new NotificationListenerPermission()));
        map.put("notification_display", new PermissionEntry(new NotificationPermission()));
        map.put(Manifest.permission.WRITE_SETTINGS, new PermissionEntry(new CanWriteSettingsPermission()));
        map.put("android:get_usage_stats", new PermissionEntry(new UsageAccessPermission()));
        map.put("media_projection", new PermissionEntry(new MediaProjectionPermission()));
    }

    private static Permission find(String name) {
        PermissionEntry entry = PermissionRegistry.RegistryHolder.getInstance().permissions.get(name);
        // A registered strategy whose isAvailable is false is treated like a missing entry, so
        // isGranted and request both return false for it.
        return entry != null && entry.permission.isAvailable() ? entry.permission : null;
    }

    /**
     * An unregistered name counts as not granted.
     */
    public static boolean isGranted(Context context, String name) {
        Permission permission = find(name);
        return permission != null && permission.isGranted(context, name);
    }

    /**
     * Opens the screen that grants the permission and sends message 1001 so the guide shows over
     * it. Returns false when no strategy is registered or the strategy did not open a screen.
     */
    public static boolean request(Activity activity, String name) {
        Permission permission = find(name);
        // The strategy's request runs only when one was found; false from it means no screen
        // opened, so no guide is queued.
        if (permission == null || !permission.request(activity, name)) {
            return false;
        }
        PermissionGuideManager manager = PermissionGuideManager.ManagerHolder.getInstance();
        // sendToTarget queues the message on the manager's handler instead of handling it here.
        // The Pair carries the activity as the Context and the permission name.
        manager.handler.obtainMessage(1001, new Pair<Context, String>(activity, name)).sendToTarget();
        return true;
    }
}
