/*
 * Sets up the process. It stores itself in app and initializes AppContext and AvDataManager, then
 * holds the launch behind the stored privacy agreement through LaunchManager's callback. A counter
 * of started activities detects the app entering and leaving the foreground, letting
 * SplashActivity decide on entry and record its time on exit.
 */
package com.miletix.filesgo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import clean.AppContext;
import clean.AvDataManager;
import clean.PrefsStore;

import com.miletix.filesgo.ui.splash.SplashActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;
import com.talleren.lib.launchbox.LaunchManager;

public class App extends Application {

    /**
     * Assigned at the start of onCreate, so it is null until the Application has been created.
     */
    public static App app;

    /** Icon fetched by the splash screen; null until a fetch succeeds. */
    public static Drawable drawable;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Initialized before LaunchManager.start, so anything the launch triggers finds AppContext
        // and AvDataManager ready.
        AppContext.init(this);
        AvDataManager.init(this);
        LaunchManager.setCallback(new LaunchManager.LaunchCallback() {
            // The launch lasts until the privacy agreement is stored
            @Override
            public boolean isFinished() {
                return PrefsStore.getBoolean(App.this, "key_has_agreement_splash", false);
            }

            @Override
            public boolean isAllowedActivity(Class<? extends Activity> activityClass) {
                // Until the agreement is stored, only the splash and the agreement web page count
                // as allowed screens.
                return activityClass == SplashActivity.class || activityClass == WebViewAggrementActivity.class;
            }

            // A screen opened before the agreement is replaced by the splash
            @Override
            public void onPrepared(Context c) {
                c.startActivity(new Intent(c, SplashActivity.class));
            }

            // Tasks configured to auto-launch that are still pending get dispatched now
            @Override
            public void onFinished() {
                LaunchManager.runAutoTasks(App.this);
            }
        });
        LaunchManager.start(this);
        // Leaving the app records the time over the listed screens; coming back may bring the splash
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Started but not yet stopped activities. Moving between screens starts the next
            // before stopping the previous, so it reaches 0 only when the app leaves the
            // foreground.
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old value, so only the first start after everything
                // stopped asks for the splash.
                if (started++ == 0) {
                    SplashActivity.startSplashIfDue(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement tests the new value, so the time is saved only when the last
                // started activity stops.
                if (--started == 0) {
                    SplashActivity.saveLastShowTime(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Application getApplication() {
        return this;
    }
}
