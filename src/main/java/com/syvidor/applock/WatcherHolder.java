/*
 * Keeps one LockWatcher in a static field. setWatcher stores it and resets any non-null watcher;
 * getWatcher ignores its context and throws until a non-null watcher is set.
 */
package com.syvidor.applock;

import android.content.Context;

public class WatcherHolder {
    private static LockWatcher watcher = null;

    public static LockWatcher getWatcher(Context context) {
        if(watcher == null) {
            throw new RuntimeException("Please Call setWatcher first before calling getInstance()");
        }
        return watcher;
    }

    public static void setWatcher(LockWatcher lockWatcher) {
        watcher = lockWatcher;
        if(watcher != null) {
           watcher.reset();
        }
    }
}
