/*
 * Tests AppLockProxy's LockController against LockState and LockService, then the foreground watch
 * that opens the lock screen, then WatcherHolder and LooperHelper. setUp clears the proxy's static
 * instance by reflection, resets locks, stops the service and writes the agreement flag, so each
 * test gets a new controller over the same stored state. The foreground test feeds usage events
 * through the shadow UsageStatsManager and reads which activity starts follow.
 */
package com.syvidor.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvidor.applock.activity.AppLockVerifyPasswordActivity;
import com.syvidor.applock.service.LockService;
import com.syvidor.applock.share.LockState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockProxyTest {
    private Application app;
    private AppLockProxy.LockController lock;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without nulling the singleton, the controller built in an earlier test would be handed
        // out again.
        Field f = AppLockProxy.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LockState.resetLocks();
        LockService.stop();
        // commit writes synchronously, so the flag is stored before getInstance runs.
        app.getSharedPreferences("app_prefs", 0).edit().putBoolean("key_has_agreement_splash", true).commit();
        lock = AppLockProxy.getInstance();
    }

    @Test
    public void controllerCallsChangeWhatTheNextCallReads() throws Exception {
        lock.addProtectedApp("com.a");
        lock.addProtectedApp("com.b");
        lock.removeProtectedApp("com.a");
        assertFalse(lock.isProtectedApp("com.a"));
        assertTrue(lock.isProtectedApp("com.b"));
        // With no type stored the controller reports "password".
        assertEquals("password", lock.getLockType());
        lock.setAppPassword("1234");
        assertEquals("1234", LockState.getAppPassword(app));
        // persisted: a new controller reads the same
        Field f = AppLockProxy.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        lock = AppLockProxy.getInstance();
        assertTrue(lock.isProtectedApp("com.b"));
        lock.clearProtectedApps();
        lock.clearAppPasswords();
        assertFalse(lock.isProtectedApp("com.b"));
        assertEquals("", LockState.getAppPassword(app));

        // Any package counts as locked until LockState.setAppUnlocked; resetLocks locks again
        // every package unlocked so far.
        assertTrue(lock.isAppLocked("com.a"));
        LockState.setAppUnlocked("com.a");
        assertFalse(lock.isAppLocked("com.a"));
        lock.setAppLocked("com.a");
        assertTrue(lock.isAppLocked("com.a"));
        LockState.setAppUnlocked("com.a");
        lock.resetLocks();
        assertTrue(lock.isAppLocked("com.a"));

        // Lock is enabled by default.
        assertTrue(lock.isLockEnabled());
        lock.setLockServiceEnabled(false);
        assertFalse(lock.isLockEnabled());

        // Starting marks the service running and records a start of LockService on the
        // application.
        lock.startLockService();
        assertTrue(lock.isLockServiceRunning());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        lock.stopLockService();
        assertFalse(lock.isLockServiceRunning());

        // The verify screen is started with the locked package in the "from" extra;
        // dismissLockScreen then finishes that open screen.
        lock.showVerifyScreen("com.b");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockVerifyPasswordActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("com.b", shown.getStringExtra("from"));
        AppLockVerifyPasswordActivity screen = Robolectric.buildActivity(AppLockVerifyPasswordActivity.class, shown).setup().get();
        lock.dismissLockScreen();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void protectedAppInForegroundOpensLockScreenUntilRightPassword() throws Exception {
        lock.setAppPassword("1234");
        lock.addProtectedApp("com.locked");
        // Creating the service starts its checks of foreground events.
        Robolectric.buildService(LockService.class).create();

        fg("com.free");
        assertNull(shadowOf(app).getNextStartedActivity());

        fg("com.locked");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals("com.locked", shown.getStringExtra("from"));
        // The lock screen is started from a non-activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<AppLockVerifyPasswordActivity> c = Robolectric.buildActivity(AppLockVerifyPasswordActivity.class, shown).setup();
        EditText edit = c.get().findViewById(R.id.applock_password_edit);
        // A wrong password shows the error, keeps the screen open and leaves the app locked; the
        // right one finishes it.
        edit.setText("9999");
        c.get().findViewById(R.id.applock_confirm_btn).performClick();
        TextView error = c.get().findViewById(R.id.applock_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(c.get().isFinishing());
        assertTrue(lock.isAppLocked("com.locked"));
        edit.setText("1234");
        c.get().findViewById(R.id.applock_confirm_btn).performClick();
        assertTrue(c.get().isFinishing());

        // let through while it stays in front; locked again once it left the foreground
        fg("com.locked");
        assertNull(shadowOf(app).getNextStartedActivity());
        fg("com.free", "com.locked");
        assertEquals("com.locked", shadowOf(app).getNextStartedActivity().getStringExtra("from"));

        // lock switched off: no lock screen
        lock.setLockServiceEnabled(false);
        fg("com.free", "com.locked");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Brings the packages to the foreground in turn (same second) and lets the service's check run. */
    private void fg(String... pkgs) throws InterruptedException {
        // All events get the current time, so several packages in one call share about the same
        // timestamp and arrive in the order given.
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        for (String pkg : pkgs) {
            shadowOf(usm).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        }
        Thread.sleep(2); // the service reads events up to its wall-clock now, exclusive
        // Runs main-looper work due within one second, where the service's check is posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void watcherHolderAndLooper() {
        // With no watcher set, getWatcher throws.
        WatcherHolder.setWatcher(null);
        try {
            WatcherHolder.getWatcher(app);
            fail();
        } catch (RuntimeException expected) {
        }
        final int[] resets = {0};
        // Dynamic proxy implementing LockWatcher that counts calls to reset and returns null for
        // every method.
        LockWatcher w = (LockWatcher) Proxy.newProxyInstance(LockWatcher.class.getClassLoader(),
                new Class[]{LockWatcher.class}, (p, m, a) -> {
                    if (m.getName().equals("reset")) resets[0]++;
                    return null;
                });
        WatcherHolder.setWatcher(w);
        assertSame(w, WatcherHolder.getWatcher(app));
        // Setting and getting the watcher together call reset exactly once.
        assertEquals(1, resets[0]);
        WatcherHolder.setWatcher(null);
        try {
            WatcherHolder.getWatcher(app);
            fail();
        } catch (RuntimeException expected) {
        }
        // LooperHelper hands back the main looper.
        assertSame(Looper.getMainLooper(), LooperHelper.getMainLooper());
    }
}
