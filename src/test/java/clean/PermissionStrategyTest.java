/*
 * Checks the permission strategies against Robolectric shadows. Each isGranted answer is driven by
 * one shadowed platform state: runtime permissions, app ops, the notification manager, a secure
 * setting or the overlay flag. Each request launch is read back from the activity's started-intent
 * queue. Failed launches are produced by turning on activity checking, so that only registered
 * components resolve, and the resulting error events are counted in the "Analytics" log tag. The
 * router test sets the manufacturer and system properties before building OemPermissionRouter and
 * reads the delegate field it picked. setUp stores the splash-agreement flag in PrefsStore before
 * building the host activity.
 */
package clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionStrategyTest {
    /**
     * Same text as Settings.ACTION_MANAGE_OVERLAY_PERMISSION, written as a literal; five of the
     * seven overlay strategies are expected to launch it first.
     */
    private static final String OVERLAY = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity act;

    @Before
    public void setUp() {
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next started intent and returns its component class name when it is explicit,
     * otherwise its action, so expectations can name either. It throws NullPointerException when
     * nothing was started, so each call must pair with exactly one launch.
     */
    private String next() {
        Intent i = shadowOf(act).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    /**
     * Counts log lines whose message starts with the event name plus a space, so an event whose
     * name merely begins with another event's name is not counted under it. Counts run from the
     * start of the test, so later asserts include earlier lines.
     */
    private static int reports(String event) {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics")) {
            n += l.msg.startsWith(event + " ") ? 1 : 0;
        }
        return n;
    }

    /**
     * Sets the mode for this app's uid and package on the shadow AppOpsManager; MODE_ERRORED and
     * MODE_IGNORED both make the strategies below answer false.
     */
    private void setOp(String op, int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(op, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Builds new instances in a fixed order that the expected-launch array in the first test
     * relies on; new objects also mean every getResult starts at TO_ERROR.
     */
    private static BaseOverlayPermission[] overlays() {
        return new BaseOverlayPermission[]{new GenericOverlayPermission(), new HuaweiOverlayPermission(),
                new MiuiOverlayPermission(), new MeizuOverlayPermission(), new SettingsOverlayPermission(),
                new VivoOverlayPermission(), new OemOverlayPermission()};
    }

    @Test
    public void strategiesAnswerFromPlatformAndOpenTheirScreens() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(DefaultRuntimePermission.INSTANCE.isGranted(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(DefaultRuntimePermission.INSTANCE.isGranted(app, Manifest.permission.CAMERA));
        assertTrue(DefaultRuntimePermission.INSTANCE.request(act, Manifest.permission.CAMERA));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next());

        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
        assertFalse(new CanWriteSettingsPermission().isGranted(app, null));
        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        assertTrue(new CanWriteSettingsPermission().isGranted(app, null));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(new NotificationPermission().isGranted(app, null));
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(new NotificationPermission().isGranted(app, null));
        new NotificationPermission().request(act, null);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next());

        // With no enabled_notification_listeners value set, the check fails and logs
        // check_notification_listen_error once.
        NotificationListenerPermission listener = new NotificationListenerPermission();
        assertFalse(listener.isGranted(app, null));
        assertEquals(1, reports("check_notification_listen_error"));
        String key = "enabled_notification_listeners";
        // The setting is a colon-separated list of package/class entries; here the second entry's
        // package is this package name plus "x", so a prefix match must not count as granted.
        Settings.Secure.putString(app.getContentResolver(), key, "a/a.S:" + app.getPackageName() + "x/b.S");
        assertFalse(listener.isGranted(app, null));
        Settings.Secure.putString(app.getContentResolver(), key, "a/a.S:" + app.getPackageName() + "/b.S");
        assertTrue(listener.isGranted(app, null));
        listener.request(act, null);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next());

        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED);
        assertFalse(new UsageAccessPermission().isGranted(app, null));
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        assertTrue(new UsageAccessPermission().isGranted(app, null));
        new UsageAccessPermission().request(act, null);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next());

        // Media projection launches for a result, and 10001 is the request code the strategy uses.
        assertTrue(new MediaProjectionPermission().request(act, null));
        assertEquals(10001, shadowOf(act).getNextStartedActivityForResult().requestCode);

        // Activity checking is off in this test, so every first attempt succeeds and each result
        // moves from TO_ERROR to TO_PERMISSION_INFO. Two strategies open an activity by explicit
        // class name rather than an action.
        String[] first = {OVERLAY, OVERLAY, OVERLAY, OVERLAY, OVERLAY,
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"};
        BaseOverlayPermission[] all = overlays();
        for (int k = 0; k < all.length; k++) {
            assertEquals(JumpResult.TO_ERROR, all[k].getResult());
            assertTrue(all[k].request(act, null));
            assertEquals(first[k], next());
            assertEquals(JumpResult.TO_PERMISSION_INFO, all[k].getResult());
        }
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(new GenericOverlayPermission().isGranted(app, null));
        // VivoOverlayPermission still answers true from the platform flag, but it logs one
        // vivo_window_check_error along the way.
        assertTrue(new VivoOverlayPermission().isGranted(app, null));
        assertEquals(1, reports("vivo_window_check_error"));
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(new HuaweiOverlayPermission().isGranted(app, null));
    }

    @Test
    public void failedLaunchesFallBackAsWrittenAndAreReported() {
        // With checking on, startActivity throws ActivityNotFoundException for an intent that
        // matches no registered activity, which drives the strategies down their fallback paths.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // This is the only fallback screen registered at first. It answers
        // APPLICATION_DETAILS_SETTINGS with a package data scheme and the default category.
        ComponentName details = new ComponentName("com.android.settings", "Details");
        pm.addActivityIfNotPresent(details);
        IntentFilter f = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("package");
        pm.addIntentFilterForActivity(details, f);
        // Only the second vendor activity is registered, so OemOverlayPermission's first target
        // fails and this one opens with TO_PERMISSION_INFO.
        String color = "com.color.safecenter.permission.floatwindow.FloatWindowListActivity";
        pm.addActivityIfNotPresent(new ComponentName("com.color.safecenter", color));
        OemOverlayPermission oem = new OemOverlayPermission();
        oem.request(act, null);
        assertEquals(color, next());
        assertEquals(JumpResult.TO_PERMISSION_INFO, oem.getResult());
        // Once the vendor activity is removed, every strategy ends at app details, and its result
        // becomes TO_SETTING.
        pm.removeActivity(new ComponentName("com.color.safecenter", color));
        for (BaseOverlayPermission p : overlays()) {
            assertTrue(p.request(act, null));
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next());
            assertEquals(JumpResult.TO_SETTING, p.getResult());
        }
        // Seven is one jump_window_error per strategy in the loop. The oem_jump_window_error count
        // also includes any lines logged by the oem.request before the loop.
        assertEquals(7, reports("jump_window_error"));
        assertEquals(6, reports("oem_jump_window_error"));
        // vivo and OPPO without their vendor screens open the system overlay screen where there is one
        ComponentName overlay = new ComponentName("com.android.settings", "Overlay");
        pm.addActivityIfNotPresent(overlay);
        IntentFilter o = new IntentFilter(OVERLAY);
        o.addCategory(Intent.CATEGORY_DEFAULT);
        o.addDataScheme("package");
        pm.addIntentFilterForActivity(overlay, o);
        // The oem instance is reused here. Its vendor activities are gone, so it reaches the newly
        // registered overlay screen just as the vivo strategy does.
        for (BaseOverlayPermission p : new BaseOverlayPermission[]{new VivoOverlayPermission(), oem}) {
            p.request(act, null);
            assertEquals(OVERLAY, next());
        }

        // No listener or usage-access screen is registered, so each of these requests logs its own
        // jump error once.
        new NotificationListenerPermission().request(act, null);
        new UsageAccessPermission().request(act, null);
        // Setting the brand sends NotificationPermission down its vendor path. With neither that
        // screen nor the notification settings screen registered, it logs both
        // vivo_jump_notification_error and jump_notification_error.
        ShadowBuild.setBrand("vivo");
        new NotificationPermission().request(act, null);
        // Removing the details activity makes the default runtime strategy's launch fail and log
        // jump_app_settings_error. The loop above ran while the activity was still present.
        pm.removeActivity(details);
        DefaultRuntimePermission.INSTANCE.request(act, null);
        for (String e : new String[]{"jump_notification_listen_error", "jump_usage_error",
                "vivo_jump_notification_error", "jump_notification_error", "jump_app_settings_error"}) {
            // The event name is passed as the assert message, so a failure names the event whose
            // count differs.
            assertEquals(e, 1, reports(e));
        }
        // vivo without its screen opens the app's notification settings
        ComponentName notify = new ComponentName("com.android.settings", "Notify");
        pm.addActivityIfNotPresent(notify);
        // No data scheme is added, so this filter only matches an intent sent without a data URI.
        IntentFilter n = new IntentFilter("android.settings.APP_NOTIFICATION_SETTINGS");
        n.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(notify, n);
        new NotificationPermission().request(act, null);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next());
    }

    @Test
    public void routerPicksDelegateByRomAndCopiesItsResult() {
        // Each row holds a manufacturer (null keeps "robolectric"), a system property to set (or
        // null) and the delegate class expected for that combination.
        Object[][] roms = {{null, "ro.build.version.emui", HuaweiOverlayPermission.class},
                {"vivo", null, VivoOverlayPermission.class},
                {null, "ro.build.version.opporom", OemOverlayPermission.class},
                {null, "ro.miui.ui.version.name", MiuiOverlayPermission.class},
                {"Meizu", null, MeizuOverlayPermission.class},
                {"360", null, SettingsOverlayPermission.class},
                {"robolectric", null, GenericOverlayPermission.class}};
        for (Object[] r : roms) {
            ShadowBuild.setManufacturer(r[0] == null ? "robolectric" : (String) r[0]);
            // Clears the previous row's override, so that each router sees at most one of these
            // properties.
            ShadowSystemProperties.reset();
            if (r[1] != null) {
                ShadowSystemProperties.override((String) r[1], "V8");
            }
            assertEquals(r[2], ReflectionHelpers.getField(new OemPermissionRouter(), "delegate").getClass());
        }
        // After the loop the last row's settings remain, so this router uses
        // GenericOverlayPermission. Its result field mirrors the delegate's: TO_ERROR before the
        // request and TO_PERMISSION_INFO after a successful launch.
        OemPermissionRouter router = new OemPermissionRouter();
        assertEquals(JumpResult.TO_ERROR, router.result);
        assertTrue(router.request(act, null));
        assertEquals(JumpResult.TO_PERMISSION_INFO, router.result);
    }
}
