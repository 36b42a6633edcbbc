/*
 * Contract for a watcher that can be started, stopped, reset and switched by mode. It receives
 * accessibility, plain and tagged events, resolves a state on request, and shows a verify screen
 * for a package, reporting the outcome through WatcherCallback's verified or cancelled methods.
 */
package com.syvidor.applock;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

public interface LockWatcher {
    void start();

    void stop();

    void reset();

    boolean isActive();

    void setMode(int type);

    void onAccessibilityEvent(AccessibilityEvent event);

    void onEvent(Object event);

    void onTaggedEvent(Object event, String tag);

    int resolveState(boolean forcedReevaluate);

    void showVerifyWithFlags(Context context, final String packageName, final String status, final String tag, final String from, WatcherCallback callback, int flags);

    void showVerify(Context context, final String packageName, final String status, final String tag, final String from, WatcherCallback callback);

    public interface WatcherCallback {
        void onVerified();

        void onCancelled();
    }
}
