/*
 * Checks PermissionChecker's name-based API against Robolectric's permission state and the
 * PermissionRegistry singleton. isGranted and request look a name up in the registry and give
 * false for names it lacks, and each registered name maps to an entry whose permission object is
 * of a fixed class.
 */
package com.talleren.lib.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;

import clean.*;

import com.talleren.lib.permission.internal.PermissionRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkerAnswersAndRequestsByNameThroughRegistry() {
        // Agreement is given before act is built; in the launch tests a plain activity built
        // without it is finished and sent to the splash screen.
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = Manifest.permission.READ_PHONE_STATE;
        shadowOf(app).denyPermissions(phone);
        assertFalse(PermissionChecker.isGranted(app, phone));
        shadowOf(app).grantPermissions(phone);
        assertTrue(PermissionChecker.isGranted(app, phone));
        // Unregistered names give false from both calls rather than throwing.
        assertFalse(PermissionChecker.isGranted(app, "unknown"));
        assertFalse(PermissionChecker.request(act, "unknown"));

        Map<String, PermissionEntry> map = PermissionRegistry.RegistryHolder.getInstance().permissions;
        // Each row pairs a registry key with the class expected in its entry; several keys are
        // plain strings rather than manifest permissions, and background location and audio share
        // the generic runtime class.
        Object[][] names = {{PermissionChecker.PERMISSION_OVERLAY, OemPermissionRouter.class},
                {PermissionChecker.PERMISSION_BACKGROUND_LOCATION, DefaultRuntimePermission.class},
                {Manifest.permission.RECORD_AUDIO, DefaultRuntimePermission.class},
                {"enabled_notification_listeners", NotificationListenerPermission.class},
                {"notification_display", NotificationPermission.class},
                {Manifest.permission.WRITE_SETTINGS, CanWriteSettingsPermission.class},
                {"android:get_usage_stats", UsageAccessPermission.class}};
        for (Object[] n : names) {
            // A missing key makes map.get return null, so the test fails here with a
            // NullPointerException rather than an assertion error.
            assertEquals(n[1], map.get(n[0]).permission.getClass());
        }
        PermissionEntry notify = map.get("notification_display");
        assertTrue(PermissionChecker.isGranted(app, "notification_display"));
        // Once its entry is removed, the name counts as unknown: not granted, and request returns
        // false without starting any settings screen.
        PermissionRegistry.RegistryHolder.getInstance().removePermission("notification_display");
        try {
            assertFalse(PermissionChecker.isGranted(app, "notification_display"));
            assertFalse(PermissionChecker.request(act, "notification_display"));
            assertNull(shadowOf(act).getNextStartedActivity());
        } finally {
            // The registry is a singleton that outlives this test, so the saved entry is put back
            // even when an assertion fails.
            map.put("notification_display", notify);
        }
    }
}
