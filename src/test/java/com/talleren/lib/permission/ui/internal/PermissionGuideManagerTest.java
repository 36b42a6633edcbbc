/*
 * Tests PermissionGuideManager, the singleton that shows a guide after a permission request opens
 * a settings screen. The guide is an overlay window when overlays can be drawn, and
 * PermissionGuideActivity otherwise. Time moves only by idling the main looper, so posted guide
 * work, the window's collapse and expand, and the one-time return to the guide all happen inside
 * run. The tests cover showing the window, collapsing it to an icon and closing it three ways, the
 * guide screen's return, unknown rules, and the wording and type of each built-in rule.
 */
package com.talleren.lib.permission.ui.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import androidx.core.util.Pair;

import clean.PrefsStore;
import clean.SmsPermissionGuide;

import com.talleren.lib.permission.PermissionChecker;
import com.talleren.lib.permission.ui.GuideStyle;
import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.PermissionGuideActivity;
import com.talleren.lib.permission.ui.PermissionItem;
import com.talleren.lib.permission.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideManagerTest {
    private static final String USAGE = "android:get_usage_stats";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PermissionGuideManager m = PermissionGuideManager.ManagerHolder.getInstance();
    private Activity act;
    private String desc;

    @Before
    public void setUp() {
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        // the singleton outlives each test's application
        m.handler.removeCallbacksAndMessages(null);
        // Cleared so the checks on guideWindow and closeReceiver see only what this test creates,
        // and paused is reset to its starting value.
        m.guideWindow = null;
        m.closeReceiver = null;
        m.paused = false;
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected description is the click-to-open sentence formatted with the usage-stats
        // name, and both the window and the guide screen show it.
        desc = app.getString(R.string.permission_ui_click_open_permission, app.getString(R.string.permission_ui_usage_stats));
    }

    private static void run(long ms) {
        // Advances the main looper's clock by ms and runs every message due by then; run(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent requestUsage() {
        // The request itself opens usage access settings, and the guide is posted and appears only
        // after run(0). getNextStartedActivity removes each intent it returns, so the second call
        // yields null when the overlay window is used, or the guide screen's intent otherwise.
        assertTrue(PermissionChecker.request(act, USAGE));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        run(0);
        return shadowOf(act).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void windowShowsRuleClosesToIconReopensAndGoes() {
        // the close receiver (no export flag) needs a target below 34
        assertEquals(28, app.getApplicationInfo().targetSdkVersion);
        ShadowSettings.setCanDrawOverlays(true);
        // Each pass closes the window a different way: the custom close broadcast, the
        // system-dialog close broadcast, and null standing for reset(). A new window shows on
        // every pass, so each close leaves the manager ready for the next request.
        for (String close : new String[]{"check_permission_close", Intent.ACTION_CLOSE_SYSTEM_DIALOGS, null}) {
            assertNull(requestUsage());
            GuideWindow w = m.guideWindow;
            View root = w.rootView;
            // A parent means the root view is attached to the window manager.
            assertNotNull(root.getParent());
            assertEquals(app.getString(R.string.permission_ui_reset_guide_title), text(root, R.id.tv_guide_title));
            assertEquals(desc, text(root, R.id.tv_guide_desc));
            assertEquals(app.getString(R.string.permission_ui_usage_stats), text(root, R.id.tv_guide_permission));

            // Closing collapses rather than removes: after 700 ms the root is zero wide and the
            // floating icon is attached, showing GuideStyle's drawable.
            root.findViewById(R.id.iv_close).performClick();
            run(700);
            assertEquals(0, w.rootParams.width);
            ImageView icon = w.iconView.findViewById(R.id.iv_guide_icon);
            assertNotNull(icon.getParent().getParent());
            assertEquals(GuideStyle.getInstance().getGuideIconRes(), shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Tapping the icon reverses this: the root goes back to full width and the icon
            // shrinks to zero.
            icon.performClick();
            run(700);
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, w.rootParams.width);
            assertEquals(0, w.iconParams.width);

            if (close != null) {
                app.sendBroadcast(new Intent(close));
            } else {
                m.reset();
            }
            // Any of the three closes drops the window and the receiver and detaches the root
            // view.
            run(0);
            assertNull(m.guideWindow);
            assertNull(m.closeReceiver);
            assertNull(root.getParent());
        }
        // a ROM that hides overlays gets the guide screen instead
        ShadowBuild.setBrand("vivo");
        // With the brand changed, the same request falls back to the guide screen even though
        // overlays are allowed.
        assertNotNull(requestUsage());
        assertNull(m.guideWindow);
    }

    @Test
    public void withoutOverlayGuideScreenShowsAndComesBackOnceUnlessClosed() {
        // frames wait for the clock, so the looping guide does not move time on
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission the guide comes as an intent for PermissionGuideActivity. The
        // test builds that activity itself, since Robolectric only records started activities.
        Intent guide = requestUsage();
        assertEquals(PermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity g = Robolectric.buildActivity(PermissionGuideActivity.class, guide).setup().get();
        assertEquals(desc, text(g.getWindow().getDecorView(), R.id.tv_guide_desc));
        assertNull(shadowOf(act).getNextStartedActivity());
        // Half a second after the guide screen appears, an inner_action intent carrying the
        // permission name is started. A further 2000 ms brings nothing, so it comes back only
        // once.
        run(500);
        Intent again = shadowOf(act).getNextStartedActivity();
        assertEquals("inner_action", again.getAction());
        assertEquals(USAGE, again.getStringExtra("permission"));
        run(2000);
        assertNull(shadowOf(act).getNextStartedActivity());

        g = Robolectric.buildActivity(PermissionGuideActivity.class, requestUsage()).setup().get();
        // Closing the guide screen finishes it and cancels that return, so nothing is started in
        // the next 2000 ms.
        g.findViewById(R.id.iv_close).performClick();
        assertTrue(g.isFinishing());
        run(2000);
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void unknownRuleShowsNothingAndIsReported() {
        ShadowSettings.setCanDrawOverlays(true);
        // Message 1001 carries a context and a permission name as a Pair, which lets the test feed
        // in a name that has no rule.
        m.handler.obtainMessage(1001, new Pair<Context, String>(act, "no_rule")).sendToTarget();
        run(0);
        assertNull(m.guideWindow);
        Activity g = Robolectric.buildActivity(PermissionGuideActivity.class,
                PermissionGuideActivity.createIntent(app, "no_rule")).setup().get();
        // The guide screen also finishes at once for a name without a rule.
        assertTrue(g.isFinishing());
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics")) {
            n += l.msg.startsWith("guide_rule_empty [no_rule]") ? 1 : 0;
        }
        // The handler path and the activity each log guide_rule_empty once under the Analytics
        // tag, so exactly two lines are expected.
        assertEquals(2, n);
    }

    @Test
    public void newRulesGiveTheirPermissionUiTextsAndExtraRulesComeFirst() {
        String mgr = app.getString(R.string.permission_ui_system_manager);
        Object[][] rules = {{Manifest.permission.READ_PHONE_STATE, R.string.permission_ui_phone_state},
                {Manifest.permission.RECORD_AUDIO, R.string.permission_ui_microphone},
                {Manifest.permission.SEND_SMS, R.string.permission_ui_sms},
                {PermissionChecker.PERMISSION_OVERLAY, R.string.permission_ui_overlay},
                {"enabled_notification_listeners", R.string.permission_ui_notification_listener},
                {"notification_display", R.string.permission_ui_notification_display},
                {Manifest.permission.WRITE_SETTINGS, R.string.permission_ui_write_settings},
                {USAGE, R.string.permission_ui_usage_stats}};
        // The first three rows are the runtime permissions; k < 3 relies on that row order, so new
        // runtime rows must go at the top.
        for (int k = 0; k < rules.length; k++) {
            PermissionItem rule = m.findRule((String) rules[k][0]);
            String name = app.getString((Integer) rules[k][1]);
            // the runtime ones are turned on in the system manager's list, the others by one switch
            boolean list = k < 3;
            assertEquals(list ? GuideType.TURN_PAGE_CLICK_PERMISSION : GuideType.CLICK, rule.getGuideType());
            assertEquals(list ? app.getString(R.string.permission_ui_open_permission, mgr, name)
                    : app.getString(R.string.permission_ui_click_open_permission, name), rule.getDescription().toString());
        }
        // findRule returns the very object added to extraRules for CAMERA; the list is cleared in
        // finally because m is shared across tests.
        PermissionItem extra = new SmsPermissionGuide(Manifest.permission.CAMERA);
        m.extraRules.add(extra);
        try {
            assertSame(extra, m.findRule(Manifest.permission.CAMERA));
        } finally {
            m.extraRules.clear();
        }
        // A name with no rule, built-in or extra, gives null.
        assertNull(m.findRule("no_rule"));
    }
}
