/*
 * Keeps one splash listener in a static weak reference and one application-wide lifecycle
 * callback. register clears any earlier registration, stores the splash and adds the callback;
 * from then on, when any MainActivity is created, the callback asks the splash to finish. release
 * removes both the callback and the reference. Until release is called, every MainActivity
 * creation still reaches the listener while the splash can be reached.
 */
package com.miletix.filesgo.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.miletix.filesgo.ui.main.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Closes the registered splash once the main screen has been created by another path (a
 * notification, a shortcut), so the splash does not stay behind it.
 */
public class SplashHelper {

    /**
     * Weak so that a static field does not keep a finished splash in memory; once the splash is
     * collected, get() returns null and the callback does nothing.
     */
    private static WeakReference<SplashHelperListener> listenerRef;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            SplashHelperListener listener = listenerRef != null ? listenerRef.get() : null;
            if (activity instanceof MainActivity && listener != null) {
                listener.finishActivity();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static <T extends Activity & SplashHelperListener> void register(T activity) {
        // Unregistering first keeps CALLBACKS from being added twice, which would call
        // finishActivity twice for each MainActivity.
        release(activity);
        listenerRef = new WeakReference<SplashHelperListener>(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static void release(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(CALLBACKS);
        listenerRef = null;
    }

    public interface SplashHelperListener {
        void finishActivity();
    }
}
