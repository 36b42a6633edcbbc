package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionStrategyTest {
    private static final String OVERLAY = "android.settings.action.MANAGE_OVERLAY_PERMISSION";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    private Activity act;

    @Before
    public void setUp() {
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    private static int reports(String event) {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics")) {
            n += l.msg.startsWith(event + " ") ? 1 : 0;
        }
        return n;
    }

    private void setOp(String op, int mode) {
        shadowOf(ops).setMode(op, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void strategiesAnswerFromPlatformAndOpenTheirScreens() {
        DefaultRuntimePermission runtime = DefaultRuntimePermission.INSTANCE;
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(runtime.isGranted(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(runtime.isGranted(app, Manifest.permission.CAMERA));
        assertTrue(runtime.request(act, Manifest.permission.CAMERA));
        Intent i = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + app.getPackageName(), i.getDataString());

        CanWriteSettingsPermission write = new CanWriteSettingsPermission();
        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
        assertFalse(write.isGranted(app, null));
        setOp(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
        assertTrue(write.isGranted(app, null));

        NotificationPermission notify = new NotificationPermission();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(notify.isGranted(app, null));
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(notify.isGranted(app, null));
        notify.request(act, null);
        i = next();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra("android.provider.extra.APP_PACKAGE"));

        NotificationListenerPermission listener = new NotificationListenerPermission();
        assertFalse(listener.isGranted(app, null));
        assertEquals(1, reports("check_notification_listen_error"));
        String pkg = app.getPackageName();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "a/a.S:" + pkg + "x/b.S");
        assertFalse(listener.isGranted(app, null));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "a/a.S:" + pkg + "/b.S");
        assertTrue(listener.isGranted(app, null));
        listener.request(act, null);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next().getAction());

        UsageAccessPermission usage = new UsageAccessPermission();
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED);
        assertFalse(usage.isGranted(app, null));
        setOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        assertTrue(usage.isGranted(app, null));
        usage.request(act, null);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());

        assertTrue(new MediaProjectionPermission().request(act, null));
        assertEquals(10001, shadowOf(act).getNextStartedActivityForResult().requestCode);

        // Overlay: each strategy opens its first screen and reports TO_PERMISSION_INFO
        Object[][] first = {{new GenericOverlayPermission(), OVERLAY}, {new HuaweiOverlayPermission(), OVERLAY},
                {new MiuiOverlayPermission(), OVERLAY}, {new MeizuOverlayPermission(), OVERLAY},
                {new SettingsOverlayPermission(), OVERLAY},
                {new VivoOverlayPermission(), "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"},
                {new OemOverlayPermission(), "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"}};
        for (Object[] f : first) {
            BaseOverlayPermission p = (BaseOverlayPermission) f[0];
            assertEquals(JumpResult.TO_ERROR, p.getResult());
            assertTrue(p.request(act, null));
            i = next();
            assertEquals(f[1], i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
            assertEquals(JumpResult.TO_PERMISSION_INFO, p.getResult());
        }
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(new GenericOverlayPermission().isGranted(app, null));
        assertTrue(new VivoOverlayPermission().isGranted(app, null));
        assertEquals(1, reports("vivo_window_check_error"));
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(new HuaweiOverlayPermission().isGranted(app, null));
    }

    @Test
    public void failedLaunchesFallBackAsWrittenAndAreReported() {
        shadowOf(app).checkActivities(true);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName details = new ComponentName("com.android.settings", "Details");
        // a screen resolves for its filter's action (null: any); only Details takes implicit intents
        String[][] second = {{"com.android.settings", "Details", Settings.ACTION_APPLICATION_DETAILS_SETTINGS},
                {"com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity", OVERLAY},
                {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity",
                        "secure.intent.action.softPermissionDetail"},
                {"com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity", null},
                {"com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity", OVERLAY}};
        for (String[] c : second) {
            pm.addActivityIfNotPresent(new ComponentName(c[0], c[1]));
            if (c[2] != null) {
                IntentFilter f = new IntentFilter(c[2]);
                if (c == second[0]) {
                    f.addCategory(Intent.CATEGORY_DEFAULT);
                }
                if (!c[2].startsWith("secure")) {
                    f.addDataScheme("package");
                }
                pm.addIntentFilterForActivity(new ComponentName(c[0], c[1]), f);
            }
        }
        BaseOverlayPermission[] vendors = {new HuaweiOverlayPermission(), new VivoOverlayPermission(),
                new OemOverlayPermission(), new SettingsOverlayPermission()};
        for (int k = 0; k < vendors.length; k++) {
            assertTrue(vendors[k].request(act, null));
            assertEquals(second[k + 1][1], next().getComponent().getClassName());
            assertEquals(JumpResult.TO_PERMISSION_INFO, vendors[k].getResult());
        }
        for (String[] c : Arrays.copyOfRange(second, 1, 5)) {
            pm.removeActivity(new ComponentName(c[0], c[1]));
        }
        BaseOverlayPermission[] all = {new GenericOverlayPermission(), new HuaweiOverlayPermission(),
                new VivoOverlayPermission(), new OemOverlayPermission(), new MiuiOverlayPermission(),
                new MeizuOverlayPermission(), new SettingsOverlayPermission()};
        for (BaseOverlayPermission p : all) {
            assertTrue(p.request(act, null));
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
            assertEquals(JumpResult.TO_SETTING, p.getResult());
        }
        assertEquals(7, reports("jump_window_error"));
        assertEquals(6, reports("oem_jump_window_error"));

        new NotificationListenerPermission().request(act, null);
        new UsageAccessPermission().request(act, null);
        ShadowBuild.setBrand("vivo");
        new NotificationPermission().request(act, null);
        assertEquals(1, reports("jump_notification_listen_error"));
        assertEquals(1, reports("jump_usage_error"));
        assertEquals(1, reports("vivo_jump_notification_error"));
        assertEquals(1, reports("jump_notification_error"));
        pm.removeActivity(details);
        DefaultRuntimePermission.INSTANCE.request(act, null);
        assertEquals(1, reports("jump_app_settings_error"));
    }

    @Test
    public void routerPicksDelegateByRomAndCopiesItsResult() {
        Object[][] roms = {{"HUAWEI", null, null, HuaweiOverlayPermission.class},
                {null, "ro.build.version.emui", "EmotionUI_3.1", HuaweiOverlayPermission.class},
                {"vivo", null, null, VivoOverlayPermission.class},
                {null, "ro.vivo.os.version", "3", VivoOverlayPermission.class},
                {"OPPO", null, null, OemOverlayPermission.class},
                {null, "ro.build.version.opporom", "V3", OemOverlayPermission.class},
                {null, "ro.miui.ui.version.name", "V12", MiuiOverlayPermission.class},
                {"Meizu", null, null, MeizuOverlayPermission.class},
                {"360", null, null, SettingsOverlayPermission.class},
                {"robolectric", null, null, GenericOverlayPermission.class}};
        for (Object[] r : roms) {
            ShadowBuild.setManufacturer(r[0] == null ? "robolectric" : (String) r[0]);
            ShadowSystemProperties.reset();
            if (r[1] != null) {
                ShadowSystemProperties.override((String) r[1], (String) r[2]);
            }
            OemPermissionRouter router = new OemPermissionRouter();
            assertEquals(r[3], ReflectionHelpers.getField(router, "delegate").getClass());
        }
        String display = Build.DISPLAY;
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 8.0");
        try {
            assertEquals(MeizuOverlayPermission.class,
                    ReflectionHelpers.getField(new OemPermissionRouter(), "delegate").getClass());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        }
        OemPermissionRouter router = new OemPermissionRouter();
        assertEquals(JumpResult.TO_ERROR, router.result);
        assertTrue(router.request(act, null));
        assertEquals(JumpResult.TO_PERMISSION_INFO, router.result);
    }
}
