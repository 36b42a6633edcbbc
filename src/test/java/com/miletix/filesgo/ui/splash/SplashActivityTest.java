/*
 * Runs the splash screen under Robolectric: the first-launch privacy dialog and its progress, the
 * reject tips dialog, forwarding of launch extras to MainActivity, splash ads with their timeouts
 * and the relaunch of the splash after the app returns from the background. setUp zeroes both
 * static times and clears the agreement flag, so each test starts as a first launch. start
 * destroys the previous splash before building the next, and agreeWith stores the agreement,
 * grants the required permissions and writes the ad config. Progress and ad waits are checked by
 * advancing the looper clock with idle and reading the next started intent. Events are checked by
 * substring in the Analytics and AdStatistics log tags.
 */
package com.miletix.filesgo.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import clean.BottomStayTipsDialog;
import clean.PrefsStore;
import clean.PrivacyPolicyDialog;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;
import com.talleren.lib.launchbox.LaunchManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String AGREED = "key_has_agreement_splash";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so start can end the previous splash, whose pending messages could otherwise start
     * screens during later checks.
     */
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() throws Exception {
        // lastStartTime is private, so it is reset by reflection, while lastStopTime is set
        // directly.
        Field last = SplashActivity.class.getDeclaredField("lastStartTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        SplashActivity.lastStopTime = 0L;
        PrefsStore.putBoolean(app, AGREED, false);
    }

    /** Starts a splash; the one before is closed so its pending messages don't start screens. */
    private SplashActivity start(Intent intent) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Idling after setup lets the dialogs and messages posted on creation run before the
        // caller looks.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Agreement stored, phone permissions granted, juhe_ads_config.prop holding props. */
    private void agreeWith(String props) throws Exception {
        PrefsStore.putBoolean(app, AGREED, true);
        shadowOf(app).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        // The config file is overwritten on every call; an empty string leaves no ad settings.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "juhe_ads_config.prop"))) {
            out.write(props);
        }
    }

    private SplashActivity startAgreed(String props) throws Exception {
        agreeWith(props);
        return start(null);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpened(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static void idle(long ms) {
        // Advances the main looper clock by the given milliseconds, running every message due by
        // then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static boolean logged(String tag, String text) {
        // Matches when any message under the tag contains the text, not only the last one.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Taps each link of the text in turn and checks the agreement page opens with its URL. */
    private static void assertLinks(Activity activity, TextView text) {
        // Exactly two links, where the first must open a page ending in /privacy.html and the
        // second one ending in /user_privacy.html.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"/privacy.html", "/user_privacy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent web = next(activity);
            assertOpened(WebViewAggrementActivity.class, web);
            assertTrue(web.getStringExtra("url").endsWith(pages[i]));
        }
    }

    private void assertAgreementStored() {
        assertTrue(PrefsStore.getBoolean(app, AGREED, false));
        assertTrue(PrefsStore.getBoolean(app, "key_first_agreement_apply", false));
        assertTrue(LaunchManager.isLaunched(app));
    }

    @Test
    public void firstLaunchShowsPolicyAndAgreeRunsProgressThenOpensMain() {
        SplashActivity splash = start(null);
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView policy = dialog.findViewById(R.id.tv_policy_content);
        assertLinks(splash, policy);
        // The agreement page is checked apart from the dialog: the url extra must be what its
        // WebView, the first child of the content view, loads.
        Intent page = new Intent(app, WebViewAggrementActivity.class).putExtra("url", "https://a.example/p.html");
        Activity web = Robolectric.buildActivity(WebViewAggrementActivity.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://a.example/p.html", shadowOf(webView).getLastLoadedUrl());
        TextView title = dialog.findViewById(R.id.open_title);
        Spanned open = (Spanned) title.getText();
        // The first coloured span of the title must begin where "一键加速" begins.
        assertEquals(open.toString().indexOf("一键加速"),
                open.getSpanStart(open.getSpans(0, open.length(), ForegroundColorSpan.class)[0]));

        // Back, on both the activity and the dialog, neither finishes the splash nor closes the
        // dialog.
        splash.onBackPressed();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        assertTrue(dialog.isShowing());

        // tv_cancel_confirm is the button that agrees: after it the agreement, first-apply flag
        // and launch state are stored, and the progress view replaces the policy text.
        dialog.findViewById(R.id.tv_cancel_confirm).performClick();
        assertAgreementStored();
        assertEquals(View.INVISIBLE, policy.getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_ok_confirm).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.init_welcome_progressbar).getVisibility());
        // The progress lasts 4000 ms: at 3999 ms it shows 100% but nothing has started, and the
        // last millisecond starts MainActivity.
        idle(3999);
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("省电降温已就绪", ((TextView) dialog.findViewById(R.id.tv_progress_desc)).getText().toString());
        assertNull(next(splash));
        idle(1);
        assertOpened(MainActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rejectShowsBottomTipsWhoseAgreeContinuesAndRejectExits() {
        SplashActivity splash = start(null);
        // tv_ok_confirm rejects: it shows the tips dialog at the bottom of the window and logs its
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_confirm).performClick();
        BottomStayTipsDialog tips = (BottomStayTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(Gravity.BOTTOM, tips.getWindow().getAttributes().gravity);
        assertTrue(logged("Analytics", "logShow [PrivacyAlertConfirm,"));
        TextView tipsText = tips.findViewById(R.id.tv_tips_content);
        assertLinks(splash, tipsText);
        Spanned t = (Spanned) tipsText.getText();
        String linked = "";
        for (ClickableSpan link : t.getSpans(0, t.length(), ClickableSpan.class)) {
            linked += t.subSequence(t.getSpanStart(link), t.getSpanEnd(link));
        }
        assertEquals("《隐私政策》《用户协议》", linked);
        tips.findViewById(R.id.btn_agree).performClick();
        assertFalse(tips.isShowing());
        assertAgreementStored();
        // Agreeing in the tips returns to the first dialog shown, the policy one, which now runs
        // the same 4000 ms progress.
        assertEquals(View.VISIBLE, ShadowDialog.getShownDialogs().get(0).findViewById(R.id.tv_progress).getVisibility());
        idle(3999);
        assertNull(next(splash));
        idle(1);
        assertOpened(MainActivity.class, next(splash));

        // With the flag cleared again, disagreeing in the tips finishes the splash and stores no
        // agreement.
        PrefsStore.putBoolean(app, AGREED, false);
        SplashActivity again = start(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(again.isFinishing());
        assertFalse(PrefsStore.getBoolean(app, AGREED, false));
    }

    @Test
    public void homeKeyOverStayTipsIsLoggedAndItsButtonsAgreeOrExit() throws Exception {
        // The private method that shows the tips dialog is called directly, without the reject
        // step.
        Method show = SplashActivity.class.getDeclaredMethod("showPrivacyConfirmDialog");
        show.setAccessible(true);
        SplashActivity splash = start(null);
        show.invoke(splash);
        // A close-system-dialogs broadcast with reason homekey while the tips show is logged as
        // PrivacyAlertConfirmHome.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(logged("Analytics", "PrivacyAlertConfirmHome"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(PrefsStore.getBoolean(app, AGREED, false));
        // Agreeing from these directly shown tips opens MainActivity without any progress wait.
        assertOpened(MainActivity.class, next(splash));

        PrefsStore.putBoolean(app, AGREED, false);
        SplashActivity again = start(null);
        show.invoke(again);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainWithForwardedExtras() throws Exception {
        // A view link carrying a from=push query, a url and two int extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("filesgo://open?from=push"))
                .putExtra("url", "https://a.example/n").putExtra("extra_action_type", 4)
                .putExtra("extra_from_activity_stack_navigator", 3);
        agreeWith("");
        SplashActivity splash = start(link);
        Intent main = next(splash);
        assertOpened(MainActivity.class, main);
        assertTrue(splash.isFinishing());
        // The url is passed on as NEW_URL with enter animation 2, and the query's from value
        // becomes deep_link_from. MainActivity then starts a screen with that url.
        assertEquals("https://a.example/n", main.getStringExtra("NEW_URL"));
        assertEquals(2, main.getIntExtra("extra_type_enter_anim", 0));
        assertEquals(4, main.getIntExtra("extra_action_type", 0));
        assertEquals(3, main.getIntExtra("extra_from_activity_stack_navigator", 0));
        assertEquals("push", main.getStringExtra("deep_link_from"));
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("https://a.example/n", next(home).getStringExtra("url"));

        // A source-location launch passes its value on but sets no enter animation.
        main = next(start(new Intent().putExtra("extras_source_location", "shortcut_speed_boost")));
        assertEquals("shortcut_speed_boost", main.getStringExtra("extras_source_location"));
        assertFalse(main.hasExtra("extra_type_enter_anim"));

        // Unknown extras such as x are copied, and the intent gets NEW_TASK and CLEAR_TOP.
        main = next(start(new Intent().putExtra("key_statistic_constants_from_source", "Shortcut")
                .putExtra("x", 7)));
        assertEquals(7, main.getIntExtra("x", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());

        // A plain launch gets action type -1 and no deep_link_from. The earlier splashes, stopped
        // by start, left lastStopTime above zero.
        main = next(start(null));
        assertEquals(-1, main.getIntExtra("extra_action_type", 0));
        assertNull(main.getStringExtra("deep_link_from"));
        assertTrue(SplashActivity.lastStopTime > 0);
    }

    @Test
    public void splashAdShowsInContainerAndSkipOpensMain() throws Exception {
        // With show_splash_ad=1 the ad container shows and MainActivity waits until child 1 of the
        // container is tapped.
        SplashActivity splash = startAgreed("show_splash_ad=1\n");
        ViewGroup box = splash.findViewById(R.id.splash_container);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertNull(next(splash));
        box.getChildAt(1).performClick();
        assertOpened(MainActivity.class, next(splash));
        // Each ad stage must appear in the AdStatistics log, and the event text serves as the
        // failure message.
        for (String event : new String[]{"splash request", "splash_standby request",
                "splash fill pls YOUR_PLS_AD_ID_1 3020001", "splash impression", "splash dismiss"}) {
            assertTrue(event, logged("AdStatistics", event));
        }
        // Within new_splash_ad_display_time_span of the shown ad the next launch opens main at once.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "splash_ads_config.prop"))) {
            out.write("new_splash_ad_display_time_span=60000\n");
        }
        assertOpened(MainActivity.class, next(start(null)));
    }

    @Test
    public void splashAdTimeOverFailureEitherOrderAndHardTimeoutOpenMain() throws Exception {
        // A shown ad holds MainActivity back until 5000 ms, so nothing has started at 4500 ms.
        SplashActivity shown = startAgreed("show_splash_ad=1\n");
        idle(4500);
        assertNull(next(shown));
        idle(500);
        assertOpened(MainActivity.class, next(shown));

        // An empty position id makes the load fail, and MainActivity follows at 2000 ms with the
        // failure logged.
        SplashActivity failed = startAgreed("show_splash_ad=1\nsplash_ad_position_id=\n");
        assertNull(next(failed));
        idle(2000);
        assertOpened(MainActivity.class, next(failed));
        assertTrue(logged("AdStatistics", "splash load_result false load_all_failed"));
        // With sub_sp_ad_lo_a_s_t_t_m=0 it opens during setup, and with 10 the wait is back to
        // 5000 ms.
        failed = startAgreed("show_splash_ad=1\nsplash_ad_position_id=\nsub_sp_ad_lo_a_s_t_t_m=0\n");
        assertOpened(MainActivity.class, next(failed));

        SplashActivity slow = startAgreed("show_splash_ad=1\nsplash_ad_position_id=\nsub_sp_ad_lo_a_s_t_t_m=10\n");
        idle(4500);
        assertNull(next(slow));
        idle(500);
        assertOpened(MainActivity.class, next(slow));
    }

    @Test
    public void substituteAdShowsWhenPrimaryFailsAndClickedAdOpensMainOnResume() throws Exception {
        // The primary ad fails and the substitute settings name position 77 and strategy txs:S1.
        // The substitute container is empty at first.
        SplashActivity splash = startAgreed("show_splash_ad=1\nsplash_ad_position_id=\n"
                + "substitute_show_splash_e=1\nsubstitute_splash_ad_posid=77\n"
                + "substitute_splash_ad_strategy=txs:S1\n");
        ViewGroup sub = splash.findViewById(R.id.sub_splash_container);
        assertEquals(0, sub.getChildCount());
        // By 1000 ms the substitute container shows, the primary one is gone and the fill is
        // logged; by 4000 ms nothing has started.
        idle(1000);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_container).getVisibility());
        assertTrue(logged("AdStatistics", "splash_standby fill txs S1 77"));
        idle(3000);
        assertNull(next(splash));

        // A tap on child 0 is logged as a click. While paused, a tap on child 1 starts nothing,
        // and the resume then opens MainActivity.
        sub.getChildAt(0).performClick();
        assertTrue(logged("AdStatistics", "splash_standby click"));
        controller.pause();
        sub.getChildAt(1).performClick();
        assertNull(next(splash));
        controller.resume();
        assertOpened(MainActivity.class, next(splash));
    }

    /** The app going to the background over a listed screen and coming back brings the splash; in-app moves don't. */
    @Test
    public void backgroundAndReturnBringTheSplash() throws Exception {
        agreeWith("");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The last splash time is set 11 seconds back, before the listed file screen starts.
        PrefsStore.putLong(app, "LAST_SHOW_SPLASH_TIME", System.currentTimeMillis() - 11000);
        ActivityController<LargeFileActivity> files = Robolectric.buildActivity(LargeFileActivity.class).setup();
        // Stopping home while the file screen stays in front starts no splash.
        home.pause().stop();
        assertNull(next(files.get()));
        // Stopping the listed file screen stores the current time as the last splash time.
        files.pause().stop();
        long saved = PrefsStore.getLong(app, "LAST_SHOW_SPLASH_TIME", -1L);
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 1000);
        PrefsStore.putLong(app, "LAST_SHOW_SPLASH_TIME", System.currentTimeMillis() - 11000);
        // With the time again 11 seconds back, restarting the file screen starts the splash.
        files.restart();
        assertOpened(SplashActivity.class, next(files.get()));
    }

    @Test
    public void relaunchSplashFollowsIntervalGuardsAndListedScreens() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).get();
        Activity other = Robolectric.buildActivity(WebViewAggrementActivity.class).get();
        // LargeFileActivity and MainActivity are listed, and the agreement page is not.
        assertFalse(SplashActivity.isNotListedActivity(Robolectric.buildActivity(LargeFileActivity.class).get()));
        assertFalse(SplashActivity.isNotListedActivity(main));
        assertTrue(SplashActivity.isNotListedActivity(other));

        // Right after setUp nothing is due. saveLastShowTime ignores an unlisted screen and stores
        // the current time for a listed one.
        SplashActivity.startSplashIfDue(main);
        assertNull(next(main));
        SplashActivity.saveLastShowTime(other);
        assertEquals(-1L, PrefsStore.getLong(app, "LAST_SHOW_SPLASH_TIME", -1L));
        SplashActivity.saveLastShowTime(main);
        long saved = PrefsStore.getLong(app, "LAST_SHOW_SPLASH_TIME", -1L);
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 1000);

        // 9 seconds back is not due; 11 seconds back is due for a listed screen only, and a second
        // call at once starts nothing.
        PrefsStore.putLong(app, "LAST_SHOW_SPLASH_TIME", System.currentTimeMillis() - 9000);
        SplashActivity.startSplashIfDue(main);
        assertNull(next(main));
        PrefsStore.putLong(app, "LAST_SHOW_SPLASH_TIME", System.currentTimeMillis() - 11000);
        SplashActivity.startSplashIfDue(other);
        assertNull(next(other));
        SplashActivity.startSplashIfDue(main);
        assertOpened(SplashActivity.class, next(main));
        SplashActivity.startSplashIfDue(main);
        assertNull(next(main));

        // After a fresh setUp, a lastStopTime 1.5 seconds back starts nothing and 2.5 seconds back
        // starts the splash.
        setUp();
        SplashActivity.lastStopTime = System.currentTimeMillis() - 1500;
        SplashActivity.startSplashIfDue(main);
        assertNull(next(main));
        SplashActivity.lastStopTime = System.currentTimeMillis() - 2500;
        SplashActivity.startSplashIfDue(main);
        assertOpened(SplashActivity.class, next(main));

        setUp();
        // With splash_next_time_interval=-1 nothing starts, and saveLastShowTime keeps the stored
        // value of 5.
        agreeWith("splash_next_time_interval=-1\n");
        SplashActivity.startSplashIfDue(main);
        assertNull(next(main));
        PrefsStore.putLong(app, "LAST_SHOW_SPLASH_TIME", 5L);
        SplashActivity.saveLastShowTime(main);
        assertEquals(5L, PrefsStore.getLong(app, "LAST_SHOW_SPLASH_TIME", -1L));
    }
}
