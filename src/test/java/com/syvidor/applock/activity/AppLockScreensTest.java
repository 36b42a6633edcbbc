/*
 * Covers the app lock screens end to end: home card entry, password setup with recovery, verify
 * screen, app list, entry activity and both recovery paths. Each step opens an activity from the
 * intent the previous step started, taken through next(), which also asserts the target class, so
 * the steps chain as the app navigates. setUp resets the proxy singleton, the locks, the service
 * and the agreement flag.
 */
package com.syvidor.applock.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.AppLockHandler;
import clean.RecoveryStore;
import clean.SecurityAnswers;

import com.syvidor.applock.AppLockProxy;
import com.syvidor.applock.R;
import com.syvidor.applock.service.LockService;
import com.syvidor.applock.share.LockState;
import com.syvidor.applock.share.ProtectedAppStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppLockScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drops the cached AppLockProxy so no controller carries over from an earlier test.
        Field f = AppLockProxy.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LockState.resetLocks();
        LockService.stop();
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("key_has_agreement_splash", true).commit();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the next activity start recorded on the application and checks its class; if nothing
     * was started the intent is null and the test fails there.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the error text only while the view is visible, so an error hidden after a check
     * compares as null.
     */
    private String error(Activity a, int id) {
        TextView error = a.findViewById(id);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void homeLockCardSetsPasswordFirstThenVerifiesIntoList() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // With no password stored the handler opens password setup; the same call after setup
        // opens verification instead.
        new AppLockHandler().handle(home, null, 5, null);
        Activity init = open(AppLockPasswordInitActivity.class, next(AppLockPasswordInitActivity.class));
        type(init, R.id.applock_password_edit, "1234");
        type(init, R.id.applock_password_confirm_edit, "1234");
        init.findViewById(R.id.applock_confirm_btn).performClick();
        // Setting a matching password moves on to the app list.
        next(AppLockMainActivity2.class);

        new AppLockHandler().handle(home, null, 5, null);
        Activity verify = open(AppLockVerifyPasswordActivity.class, next(AppLockVerifyPasswordActivity.class));
        type(verify, R.id.applock_password_edit, "1234");
        verify.findViewById(R.id.applock_confirm_btn).performClick();
        next(AppLockMainActivity2.class);
        // A correct password opens the list and finishes the verify screen.
        assertTrue(verify.isFinishing());
    }

    @Test
    public void passwordSetupChecksBothEntriesAndStoresRecovery() {
        AppLockPasswordInitActivity.start(app, -1, 2);
        Intent intent = next(AppLockPasswordInitActivity.class);
        Activity init = open(AppLockPasswordInitActivity.class, intent);
        // Two characters are rejected as too short while the four used below are accepted.
        type(init, R.id.applock_password_edit, "12");
        type(init, R.id.applock_password_confirm_edit, "12");
        init.findViewById(R.id.applock_confirm_btn).performClick();
        assertEquals(app.getString(R.string.applock_password_too_short), error(init, R.id.applock_error_text));
        type(init, R.id.applock_password_edit, "1234");
        type(init, R.id.applock_password_confirm_edit, "1235");
        init.findViewById(R.id.applock_confirm_btn).performClick();
        assertEquals(app.getString(R.string.applock_password_mismatch), error(init, R.id.applock_error_text));
        // Neither rejected attempt stores a password.
        assertFalse(AppLockPasswordInitActivity.hasPassword(app));

        type(init, R.id.applock_password_confirm_edit, "1234");
        type(init, R.id.applock_question_edit, "Pet?");
        // The answer " Rex " later checks true against "rex", so spaces and case are ignored
        // between saving and checking.
        type(init, R.id.applock_answer_edit, " Rex ");
        init.findViewById(R.id.applock_confirm_btn).performClick();
        assertTrue(AppLockPasswordInitActivity.hasPassword(app));
        assertEquals(Activity.RESULT_OK, shadowOf(init).getResultCode());
        assertTrue(init.isFinishing());
        // With these start arguments setup only returns RESULT_OK and finishes, starting no
        // further screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A digits-only password is stored as "pin"; "abcd" below is stored as "password".
        assertEquals("pin", ProtectedAppStore.getLockType(app));
        assertEquals("Pet?", RecoveryStore.getQuestion(app));
        assertTrue(SecurityAnswers.check(app, "rex"));

        // no question given: the device's Google account becomes the way back
        shadowOf(AccountManager.get(app)).addAccount(new Account("a@gmail.com", "com.google"));
        // Reopens setup from the same intent over the stored state.
        init = open(AppLockPasswordInitActivity.class, intent);
        type(init, R.id.applock_password_edit, "abcd");
        type(init, R.id.applock_password_confirm_edit, "abcd");
        init.findViewById(R.id.applock_confirm_btn).performClick();
        assertEquals("password", ProtectedAppStore.getLockType(app));
        assertEquals("recovery_type_google", RecoveryStore.getType(app));
        assertEquals("a@gmail.com", RecoveryStore.getEmail(app));
    }

    @Test
    public void verifyScreenRejectsWrongPasswordAndOffersRecovery() {
        LockState.setAppPassword(app, "1234");
        AppLockVerifyPasswordActivity.start(app, "status_lock", "com.locked", 0);
        Intent intent = next(AppLockVerifyPasswordActivity.class);
        Activity verify = open(AppLockVerifyPasswordActivity.class, intent);
        type(verify, R.id.applock_password_edit, "0000");
        verify.findViewById(R.id.applock_confirm_btn).performClick();
        assertEquals(app.getString(R.string.applock_password_wrong), error(verify, R.id.applock_error_text));
        assertEquals("", ((EditText) verify.findViewById(R.id.applock_password_edit)).getText().toString());
        assertFalse(verify.isFinishing());

        verify.findViewById(R.id.applock_forgot_btn).performClick();
        assertEquals("com.locked", next(AccountVerifyActivity.class).getStringExtra("package_name"));

        // back on the lock screen goes home, not to the locked app
        verify = open(AppLockVerifyPasswordActivity.class, intent);
        verify.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void appListSwitchesProtectAppsAndStartsService() {
        // Registers two launcher apps for the list to show.
        for (String pkg : new String[]{"com.mail", "com.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            info.nonLocalizedLabel = pkg;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        // Usage-stats access denied, so the app list asks for it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppLockMainActivity2.start(app);
        AppLockMainActivity2 main = open(AppLockMainActivity2.class, next(AppLockMainActivity2.class));
        next(AppLockPasswordInitActivity.class); // most recent first
        // The usage access settings screen, started before password setup.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Opening the list also starts LockService.
        assertTrue(LockService.isRunning());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        RecyclerView list = main.findViewById(R.id.recycler_view);
        // RecyclerView creates row views only after measure and layout; without them it has no
        // children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // Row 1 shows com.chat, not com.mail, so the list is not sorted by label ascending.
        Switch row = (Switch) list.getChildAt(1);
        assertEquals("com.chat", row.getText().toString());
        // Each click flips protection for that row's package only.
        row.performClick();
        assertTrue(ProtectedAppStore.isProtected(app, "com.chat"));
        assertFalse(ProtectedAppStore.isProtected(app, "com.mail"));
        row.performClick();
        assertFalse(ProtectedAppStore.isProtected(app, "com.chat"));
    }

    @Test
    public void entryButtonFollowsPasswordAndOrigin() {
        // Entry is allowed by default until setCanEnter(false) is stored.
        assertTrue(AppLockEntryActivity.canEnter(app));
        AppLockEntryActivity.setCanEnter(app, false);
        assertFalse(AppLockEntryActivity.canEnter(app));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null context must return without starting anything or throwing.
        AppLockEntryActivity.launchFrom(null, "from_setting");
        AppLockEntryActivity.launchFrom(host, "from_setting");
        Intent fromSetting = next(AppLockEntryActivity.class);
        assertEquals("from_setting", fromSetting.getStringExtra("extra_from"));
        AppLockEntryActivity.launch(host);
        Intent plain = next(AppLockEntryActivity.class);
        // launch starts the entry screen without an origin extra.
        assertFalse(plain.hasExtra("extra_from"));

        Activity entry = open(AppLockEntryActivity.class, fromSetting);
        // With no password, entry from settings just finishes, while a plain entry opens the app
        // list.
        entry.findViewById(R.id.applock_entry_btn).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(entry.isFinishing());
        open(AppLockEntryActivity.class, plain).findViewById(R.id.applock_entry_btn).performClick();
        next(AppLockMainActivity2.class);

        LockState.setAppPassword(app, "1234");
        open(AppLockEntryActivity.class, fromSetting).findViewById(R.id.applock_entry_btn).performClick();
        // With a password stored, entry from settings goes through verification, with "from" set
        // to "act_main" and FLAG_ACTIVITY_CLEAR_TOP set.
        Intent verify = next(AppLockVerifyPasswordActivity.class);
        assertEquals("act_main", verify.getStringExtra("from"));
        assertTrue((verify.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void recoveryQuestionChecksAnswer() {
        RecoveryStore.setQuestion(app, "Pet?");
        SecurityAnswers.setAnswer(app, "Rex");
        Intent intent = new Intent(app, AccountVerifyActivity.class).putExtra("package_name", "com.locked");
        Activity a = open(AccountVerifyActivity.class, intent);
        assertEquals("Pet?", ((TextView) a.findViewById(R.id.security_activity_question_textview)).getText().toString());
        View confirm = a.findViewById(R.id.security_activity_confirm_btn);
        // Confirming an empty answer shows the empty-answer error.
        confirm.performClick();
        assertEquals(app.getString(R.string.security_answer_empty), error(a, R.id.error_activity_textview));
        type(a, R.id.security_activity_answer_edittext, "cat");
        confirm.performClick();
        assertEquals(app.getString(R.string.applock_security_answer_wrong), error(a, R.id.error_activity_textview));
        // A wrong answer shows its error, clears the field and starts no screen.
        assertEquals("", ((EditText) a.findViewById(R.id.security_activity_answer_edittext)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // " rex" is accepted for the stored "Rex".
        type(a, R.id.security_activity_answer_edittext, " rex");
        confirm.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.security_answer_correct)));
        // A correct answer opens password setup with int extra "from" 2 and finishes this screen.
        assertEquals(2, next(AppLockPasswordInitActivity.class).getIntExtra("from", 0));
        assertTrue(a.isFinishing());

        a = open(AccountVerifyActivity.class, intent);
        // Back from recovery returns to the verify screen for the same locked package.
        a.onBackPressed();
        assertEquals("com.locked", next(AppLockVerifyPasswordActivity.class).getStringExtra("from"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void recoveryByGoogleAccount() {
        // A Google account is stored as recovery, but the intent has no email extra and the device
        // has no account, so confirming returns to the lock screen.
        RecoveryStore.setGoogleAccount(app, "a@gmail.com");
        // no email and no account on the device: back to the lock screen
        Activity a = open(AccountVerifyActivity.class, new Intent(app, AccountVerifyActivity.class)
                .putExtra("package_name", "com.locked"));
        a.findViewById(R.id.account_verify_btn).performClick();
        assertEquals("com.locked", next(AppLockVerifyPasswordActivity.class).getStringExtra("from"));
        assertTrue(a.isFinishing());

        // Account present but no authenticator registered, so the auth request fails with the auth
        // error toast and returns to the lock screen.
        shadowOf(AccountManager.get(app)).addAccount(new Account("a@gmail.com", "com.google"));
        Intent intent = new Intent(app, AccountVerifyActivity.class).putExtra("package_name", "com.locked")
                .putExtra("gp_reset_email", "a@gmail.com");
        a = open(AccountVerifyActivity.class, intent);
        assertTrue(((TextView) a.findViewById(R.id.account_verify_content)).getText().toString().contains("a@gmail.com"));
        a.findViewById(R.id.account_verify_btn).performClick();
        // Lets the account manager's callback run on the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.applock_gp_error_auth), ShadowToast.getTextOfLatestToast());
        assertEquals("com.locked", next(AppLockVerifyPasswordActivity.class).getStringExtra("from"));
        assertTrue(a.isFinishing());

        // Once the account type has an authenticator, confirming leads to password setup.
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        a = open(AccountVerifyActivity.class, intent);
        a.findViewById(R.id.account_verify_btn).performClick();
        ShadowLooper.idleMainLooper();
        next(AppLockPasswordInitActivity.class);
        assertTrue(a.isFinishing());
    }
}
