/*
 * A self-reposting Runnable on the main looper polls usage events every second, reading each time
 * window once from lastQueryTime. foregroundPackage carries the last app seen across polls, so
 * lock state changes only when apps switch. The lock screen is shown only for an app that moved to
 * the front during the latest poll. The static start and stop methods set running before the
 * system acts.
 */
package com.syvidor.applock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import clean.AppContext;
import clean.LockSettings;

import com.syvidor.applock.LooperHelper;
import com.syvidor.applock.activity.LockScreen;
import com.syvidor.applock.share.LockState;
import com.syvidor.applock.share.ProtectedAppStore;

/**
 * Watches which app comes to the foreground (UsageStatsManager events, once a second). An app that
 * leaves the foreground is locked again; a protected, locked app that comes to it gets the lock
 * screen while the lock is enabled.
 */
public class LockService extends Service {
    private static final long INTERVAL_MS = 1000;
    /**
     * Volatile so a read from any thread sees the latest write.
     */
    private static volatile boolean running;

    private final Handler handler = new Handler(LooperHelper.getMainLooper());
    private long lastQueryTime;
    private String foregroundPackage;

    /**
     * Checks, then posts itself again; only removeCallbacks in onDestroy ends the loop.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void start() {
        Context context = AppContext.getContext();
        running = true;
        context.startService(new Intent(context, LockService.class));
    }

    public static void stop() {
        Context context = AppContext.getContext();
        running = false;
        context.stopService(new Intent(context, LockService.class));
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Only saves the flag that checkForeground reads; the service keeps polling either way.
     */
    public static void setEnabled(boolean enabled) {
        LockSettings.getInstance(AppContext.getContext()).setEnabled(enabled);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        lastQueryTime = System.currentTimeMillis();
        handler.postDelayed(checkTask, INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after killing it, and onCreate then
        // restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForeground() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(lastQueryTime, now);
        // Moving the window start to now makes the next poll cover exactly the time since this
        // one. For example, polls at 10000 and 11000 ms read 9000 to 10000 and then 10000 to
        // 11000.
        lastQueryTime = now;
        String top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // each switch locks the app that left, even one that came back within the same second
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !event.getPackageName().equals(foregroundPackage)) {
                if (foregroundPackage != null) {
                    LockState.setAppLocked(foregroundPackage);
                }
                foregroundPackage = top = event.getPackageName();
            }
        }
        // This app is excluded so its own verify screen coming forward never triggers a lock. For
        // example, opening protected app X shows the screen, the right password unlocks X, and
        // when X returns it is found unlocked.
        if (top != null && !top.equals(getPackageName()) && LockSettings.getInstance(this).isEnabled()
                && ProtectedAppStore.isProtected(this, top) && LockState.isAppLocked(top)) {
            LockScreen.get(this).show(top);
        }
    }
}
