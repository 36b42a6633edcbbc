/*
 * Runs the settings screen and the screens its rows open under Robolectric. Each helper builds a
 * fresh SettingActivity, and titles reads the row texts from the RecyclerView's laid-out children.
 * The tests check the row order, where each row goes, the effect of setting.prop, and the switches
 * on the anti-virus, notification and float-ball screens. The switch tests change system state
 * through shadows (notification enabling, overlay permission), then pause and resume the screen to
 * see the switch follow that state.
 */
package com.miletix.filesgo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import clean.AvDataManager;
import clean.FloatBallSettings;
import clean.PrefsStore;

import com.cleanapp.av.ui.activity.AntiVirusSettingsActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.floatwindow.service.StartFloatBallService;
import com.miletix.filesgo.floatwindow.ui.FloatWindowSetting;
import com.miletix.filesgo.ui.about.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall h1000dp screen lets all nine rows be laid out, so reading children by index covers
 * every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The agreement flag is stored before each test.
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Only rows that are laid out are read, which is why the screen height is set.
     */
    private static List<String> titles(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** Opens settings, taps row i and returns the intent of the screen it starts. */
    private static Intent tap(int i) {
        // Each call builds its own screen, and the result is null when the row starts nothing.
        SettingActivity a = open();
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(i).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void settingsShowTitleRowsInOrderAndBackFinishes() throws Exception {
        SettingActivity a = open();
        assertEquals("设置", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Color.WHITE, a.getWindow().getStatusBarColor());
        assertTrue((a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // Nine rows appear in this fixed order, and the back icon finishes the screen.
        assertEquals("[病毒查杀设置, 通知设置, 常规设置, 更多设置, 关于与协议, 用户协议, 隐私政策, 检查更新, 关于我们]",
                titles(a).toString());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        // setting.prop turns the optional row 3 off
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "setting.prop"))) {
            w.write("setting_enable=0");
        }
        assertEquals("[病毒查杀设置, 通知设置, 常规设置, 关于与协议, 用户协议, 隐私政策, 检查更新, 关于我们]",
                titles(open()).toString());
    }

    @Test
    public void rowTapsOpenTheirScreensAndExtraRowChecksUpdate() {
        SettingActivity a = open();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        List<String> opened = new ArrayList<>();
        // A row that starts nothing records "-": rows 2, 3, 4 and 7. Row 7 shows the one toast
        // instead, saying the version is the latest.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rv.getChildAt(i).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            // A started screen is recorded by its short class name, followed by its url extra when
            // it has one.
            opened.add(in == null ? "-" : in.getComponent().getShortClassName()
                    + (in.hasExtra("url") ? " " + in.getStringExtra("url") : ""));
        }
        assertEquals("[com.cleanapp.av.ui.activity.AntiVirusSettingsActivity, .ui.setting.NotificationSettingActivity, -, -, -, "
                + ".ui.web.WebViewAggrementActivity https://www.policies.example/policy/app_policy/user_privacy.html, "
                + ".ui.web.WebViewAggrementActivity https://www.policies.example/policy/app_policy/privacy.html, -, "
                + ".ui.about.AboutUsActivity]", opened.toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void antiVirusSettingsToggleTheGuide() throws Exception {
        // AvDataManager.init sets its context in a background task: set it now
        Field f = AvDataManager.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        // The private static store of AvDataManager gets the application in its private context
        // field, so reads and writes work in the test.
        Field c = store.getClass().getDeclaredField("context");
        c.setAccessible(true);
        c.set(store, app);
        // Row 0's intent builds the anti-virus settings screen, whose guide switch starts checked.
        AntiVirusSettingsActivity a = Robolectric.buildActivity(AntiVirusSettingsActivity.class, tap(0)).setup().get();
        SwitchCompat sw = a.findViewById(R.id.sw_toggle);
        assertEquals("显示病毒查杀引导", sw.getText().toString());
        assertTrue(sw.isChecked());
        // Turning the switch off writes false at once, and a fresh screen reads the stored value
        // back as unchecked.
        sw.performClick();
        assertFalse(AvDataManager.shouldShowGuide());
        sw = Robolectric.buildActivity(AntiVirusSettingsActivity.class).setup().get().findViewById(R.id.sw_toggle);
        assertFalse(sw.isChecked());
    }

    @Test
    public void notificationSettingShowsPermissionAndOpensSystemSettings() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, the switch starts unchecked and stays so when tapped. The tap
        // opens the system app notification settings with this package as the extra.
        shadowOf(nm).setNotificationsEnabled(false);
        ActivityController<NotificationSettingActivity> c =
                Robolectric.buildActivity(NotificationSettingActivity.class, tap(1)).setup();
        SwitchCompat sw = c.get().findViewById(R.id.sw_toggle);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertFalse(sw.isChecked());
        Intent in = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", in.getAction());
        assertEquals(app.getPackageName(), in.getStringExtra("android.provider.extra.APP_PACKAGE"));
        shadowOf(nm).setNotificationsEnabled(true);
        // Once notifications are enabled, only a resume makes the switch show checked.
        c.pause().resume();
        assertTrue(sw.isChecked());
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        // Row 8 opens the about screen, which shows the app name and "版本 1.0".
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, tap(8)).setup().get();
        assertEquals("文件清理大师", ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void floatWindowSettingNeedsOverlayThenStartsAndStopsBall() {
        // Without overlay permission, tapping the switch leaves it off and disabled and opens the
        // overlay permission screen.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FloatWindowSetting> c = Robolectric.buildActivity(FloatWindowSetting.class).setup();
        SwitchCompat sw = c.get().findViewById(R.id.sw_toggle);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertFalse(sw.isChecked());
        assertFalse(FloatBallSettings.isEnabled(app));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(c.get()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // With the permission the tap enables the ball and starts StartFloatBallService. It stays
        // checked after resume, and tapping again disables it and stops that service.
        sw.performClick();
        assertTrue(FloatBallSettings.isEnabled(app));
        assertEquals(StartFloatBallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        c.pause().resume();
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(FloatBallSettings.isEnabled(app));
        assertEquals(StartFloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
