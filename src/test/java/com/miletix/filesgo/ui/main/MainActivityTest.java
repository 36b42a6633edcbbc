/*
 * Runs MainActivity and its HomeFragment under Robolectric: the permission dialog and the scan it
 * starts, the collapsing header, the shortcut buttons and the ad page in the header pager. setUp
 * nulls the EventBus default instance and the ScanResult singleton, sets the static lastClickTime
 * of UiUtils to -1000 and stores the agreement flag. Every test must call open, which builds and
 * idles the activity and keeps both its controller and the activity. tearDown relies on that
 * controller to destroy the activity and also re-locks the WxAccount entry that one test unlocks.
 * The helpers text, header and next then read views and started intents from main.
 */
package com.miletix.filesgo.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.filemagic.wxapi.WxAccount;
import com.google.android.material.appbar.AppBarLayout;
import com.miletix.filesgo.R;
import com.talleren.lib.permission.ui.PermissionRequestActivity;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import clean.HomeFragment;
import clean.PermissionDialog;
import clean.PrefsStore;
import clean.ScanResult;

/** The home screen: permission dialog, header, shortcut buttons and the header ad page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One application object is shared by every helper for permissions, prefs and its files
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open, and used by tearDown, so a test that never opens the screen would fail in
     * teardown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Home pages left by other tests must not hear this test's events.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        f = ScanResult.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The class is found by name and its private static field is reached by reflection.
        f = Class.forName("com.baselib.utils.UiUtils").getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, -1000L);
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
    }

    @After
    public void tearDown() {
        // The full lifecycle runs down so this activity's fragment and its posted work end before
        // the next test.
        controller.pause().stop().destroy();
        // Undoes the unlock done in the header ad test so the next test sees a non-VIP user again.
        WxAccount.getInstance().setUnlocked(1, false);
    }

    private MainActivity open() {
        // Idling after setup lets work posted during creation, such as the first dialog, run
        // before the test looks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main = controller.get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The header total once shown, waiting up to the given tens of milliseconds. */
    private String header(int waits) throws Exception {
        // Loops while the header is empty, sleeping 10 ms and idling each round; 1000 waits allow
        // about ten seconds before whatever is shown is returned.
        for (int i = 0; i < waits && text(R.id.header_size).isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return text(R.id.header_size);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** Missing permissions: the dialog asks for them and the granted storage starts the scan. */
    @Test
    public void permissionDialogStartsTheScanOnceStorageIsGranted() throws Exception {
        // A 3-byte file, so a finished scan shows a header total of "3 B".
        FileUtils.writeStringToFile(new File(Environment.getExternalStorageDirectory(), "Music/a.mp3"), "abc", "UTF-8");
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        RecyclerView list = main.findViewById(R.id.rlv);
        // The list stays empty while the permissions are missing.
        assertEquals(0, list.getAdapter().getItemCount());
        dialog.findViewById(R.id.tv_access).performClick();
        Intent request = next();
        // The dialog's tap starts the permission activity with the names in the "permissions"
        // extra. The test grants them in the shadow and feeds the result to the request activity's
        // callback, 0 being PERMISSION_GRANTED for each.
        String[] asked = request.getStringArrayExtra("permissions");
        shadowOf(app).grantPermissions(asked);
        Robolectric.buildActivity(PermissionRequestActivity.class, request).create().get()
                .onRequestPermissionsResult(1, asked, new int[]{0, 0});
        assertEquals("3 B", header(1000));
        assertTrue(list.getAdapter().getItemCount() > 0);
        // The crown shakes after the scan, five times at most, with its red dot.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Field shakes = HomeFragment.class.getDeclaredField("vipShowTime");
        shakes.setAccessible(true);
        assertEquals(5, shakes.get(main.getSupportFragmentManager().findFragmentById(R.id.main_container)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_free_dot).getVisibility());
    }

    /** Storage turned on in the app's settings page scans on return; a later phone grant scans no more. */
    @Test
    public void storageGrantedInSettingsScansOnReturnAndOnlyOnce() throws Exception {
        FileUtils.writeStringToFile(new File(Environment.getExternalStorageDirectory(), "Music/a.mp3"), "abc", "UTF-8");
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Granting storage outside the dialog and then pausing and resuming stands for coming back
        // from the settings page.
        shadowOf(app).grantPermissions(HomeFragment.storagePermissions);
        controller.pause().resume();
        assertEquals("3 B", header(1000));
        dialog.findViewById(R.id.tv_access).performClick();
        Intent request = next();
        String[] asked = request.getStringArrayExtra("permissions");
        // Storage is already held, so the dialog asks for just one permission.
        assertEquals(1, asked.length);
        shadowOf(app).grantPermissions(asked);
        Robolectric.buildActivity(PermissionRequestActivity.class, request).create().get()
                .onRequestPermissionsResult(1, asked, new int[]{0});
        controller.pause().resume();
        // About a second of idling gives any second scan time to run; the header must still read
        // "3 B".
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("3 B", header(1000));
    }

    /** The toolbar and status bar fade to white as the header collapses; icons swap past half. */
    @Test
    public void headerFadesAndSwapsIconsPastHalf() throws Exception {
        open();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        AppBarLayout bar = main.findViewById(R.id.appbar_layout);
        Method offset = AppBarLayout.class.getDeclaredMethod("onOffsetChanged", int.class);
        offset.setAccessible(true);
        // range is the collapse distance, and offset over range gives the fraction f. Red is 92 +
        // f*163 and green 44 + f*211, truncated; a quarter gives red 132 and green 96, the full
        // range 255 and 255. c[3] is 1 past half, where the dark icons and light status bar are
        // expected.
        int range = main.getResources().getDimensionPixelOffset(R.dimen.qb_px_294);
        int[][] cases = {{range / 4, (int) (.25f * 163) + 92, (int) (.25f * 211) + 44, 0},
                {range * 3 / 4, (int) (.75f * 163) + 92, (int) (.75f * 211) + 44, 1},
                {range, 255, 255, 1}, {0, 92, 44, 0}};
        for (int[] c : cases) {
            // The private onOffsetChanged is called by reflection with a negative offset, the sign
            // a collapsing bar reports.
            offset.invoke(bar, -c[0]);
            int color = ((ColorDrawable) main.findViewById(R.id.v_tool_bar).getBackground()).getColor();
            assertEquals(c[1], Color.red(color));
            assertEquals(c[2], Color.green(color));
            // The status bar must carry exactly the toolbar colour at every step.
            assertEquals(color, main.getWindow().getStatusBarColor());
            int logo = shadowOf(((ImageView) main.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId();
            int lock = shadowOf(((ImageView) main.findViewById(R.id.iv_right)).getDrawable()).getCreatedFromResId();
            assertEquals(c[3] == 1 ? R.drawable.main_top_logo_black : R.drawable.main_top_logo_white, logo);
            assertEquals(c[3] == 1 ? R.drawable.home_top_applock_purple : R.drawable.home_top_applock, lock);
            // The light status bar flag is set exactly when the dark icons are shown.
            assertEquals(c[3] == 1, (main.getWindow().getDecorView().getSystemUiVisibility()
                    & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        }
        main.findViewById(R.id.main_setting).performClick();
        assertEquals("com.miletix.filesgo.ui.setting.SettingActivity", next().getComponent().getClassName());
    }

    /**
     * Taps the view, takes the next started intent and checks the class it targets, returning it
     * for extra checks.
     */
    private Intent click(int id, String screen) {
        main.findViewById(id).performClick();
        Intent started = next();
        assertEquals(screen, started.getComponent().getClassName());
        return started;
    }

    /** The shortcut buttons and top icons (the battery one is tested with its screen). */
    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        open();
        assertEquals("HomePage", click(R.id.middle_anti, "com.cleanapp.av.ui.activity.AntiVirusFastScanActivity")
                .getStringExtra("AD_FROM_SOURCE"));
        click(R.id.middle_booster, "com.miletix.filesgo.ui.boost.NotificationBoostActivity");
        Intent cpu = click(R.id.middle_cpu, "com.miletix.filesgo.ui.ui.CpuScanActivity");
        // The CPU screen gets temp -1 and from 1.
        assertEquals(-1f, cpu.getFloatExtra("temp", 0), 0);
        assertEquals(1, cpu.getIntExtra("from", 0));
        click(R.id.iv_right, "com.syvidor.applock.activity.AppLockPasswordInitActivity");
        // Tapping the lock icon also stores key_main_app_lock as true.
        assertTrue(PrefsStore.getBoolean(app, "key_main_app_lock", false));
        String pay = "com.miletix.filesgo.vip.pay.PayActivity";
        assertEquals(1, click(R.id.iv_vip, pay).getIntExtra("type", -1));
        // The animated crown: PayActivity by wx_pay_icon_show.prop; its red dot stays gone.
        View dot = main.findViewById(R.id.top_free_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // After the animated crown is tapped and the screen resumes, its red dot becomes
        // INVISIBLE.
        assertEquals(1, click(R.id.iv_vip_anim, pay).getIntExtra("type", -1));
        controller.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // With home_free_show_ad_wx=1 in wx_pay_icon_show.prop, the same tap passes type 0 instead
        // of 1.
        FileUtils.writeStringToFile(new File(app.getFilesDir(), "wx_pay_icon_show.prop"), "home_free_show_ad_wx=1", "UTF-8");
        assertEquals(0, click(R.id.iv_vip_anim, pay).getIntExtra("type", -1));
        // Images without storage: the permission dialog again; with the check off, the wait and no-need toasts.
        int shown = ShadowDialog.getShownDialogs().size();
        // Without storage, the notify shortcut shows the permission dialog once more, raising the
        // shown count by one.
        main.findViewById(R.id.middle_notify).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // With storage_check_enable=0 the dialog is skipped. A null notifyScanResult gives the
        // wait toast and an empty summary the no-need toast; neither starts a screen or shows
        // another dialog.
        FileUtils.writeStringToFile(new File(app.getFilesDir(), "storage_config.prop"), "storage_check_enable=0", "UTF-8");
        HomeFragment.notifyScanResult = null;
        main.findViewById(R.id.middle_notify).performClick();
        assertEquals("正在扫描，请稍候…", ShadowToast.getTextOfLatestToast());
        HomeFragment.notifyScanResult = new ScanResult.ScanSummary(1014);
        main.findViewById(R.id.middle_notify).performClick();
        assertEquals("暂无需要清理的内容", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** An ad loaded for a non-VIP user becomes header page 1; its close removes the page. */
    @Test
    public void headerAdPageForNonVipUsers() {
        open();
        ViewPager pager = main.findViewById(R.id.home_content2_view_pager);
        View indicator = main.findViewById(R.id.home_content2_indicator);
        // A non-VIP user gets two header pages, with the ad on page 1 and a visible indicator.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("广告 home_header", ((TextView) ((ViewGroup) main.findViewById(R.id.splash_card_container)).getChildAt(0)).getText());
        // Closing the ad removes its page, leaving one page and hiding the indicator.
        main.findViewById(R.id.splash_card_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        // Unlocking entry 1 makes a reopened screen build one page from the start; tearDown locks
        // it again.
        WxAccount.getInstance().setUnlocked(1, true);
        controller.pause().stop().destroy();
        open();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.home_content2_view_pager)).getAdapter().getCount());
    }
}
