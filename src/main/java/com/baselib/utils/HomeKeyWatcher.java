/*
 * Watches the broadcast sent when system dialogs close and maps its reason extra to three listener
 * callbacks. startWatch registers one receiver on the application context and stopWatch removes
 * it, so the two must be paired. The listener is read on each broadcast, so it can be set or
 * changed while watching.
 */
package com.baselib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the Home key, the recent-apps key or a long Home press closes the
 * system dialogs (the "reason" of ACTION_CLOSE_SYSTEM_DIALOGS).
 */
public class HomeKeyWatcher {

    private final Context context;
    private OnHomeKeyListener listener;
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        // The application context keeps the registered receiver from holding an activity alive.
        this.context = context.getApplicationContext();
    }

    public void setListener(OnHomeKeyListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // Calling startWatch again while already watching returns early, so no duplicate receiver
        // is registered.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, or arriving while no listener is set, are ignored;
                // unknown reasons call nothing.
                if (listener == null || reason == null) {
                    return;
                }
                if ("homekey".equals(reason)) {
                    listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    listener.onRecentAppsPressed();
                } else if ("assist".equals(reason) || "voiceinteraction".equals(reason)) {
                    listener.onHomeLongPressed();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets a later startWatch register again.
            receiver = null;
        }
    }

    public interface OnHomeKeyListener {
        void onHomePressed();

        void onRecentAppsPressed();

        void onHomeLongPressed();
    }
}
