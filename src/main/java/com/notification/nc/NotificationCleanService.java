/*
 * Mirrors the clearable status-bar notifications into the static held list while the listener is
 * connected. It reloads all active notifications on connect, replaces entries by key on each post
 * and removes them by key on removal. The static instance lets clear cancel through the connected
 * service; when the service is disconnected, clear only updates the list.
 */
package com.notification.nc;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's notification listener: holds the clearable notifications of the status bar so the
 * notification cleaner can show and clear them.
 */
public class NotificationCleanService extends NotificationListenerService {

    public static final List<StatusBarNotification> held = new ArrayList<>();
    private static NotificationCleanService instance;

    @Override
    public void onListenerConnected() {
        instance = this;
        // Emptied first so that notifications from an earlier connection do not stay in the list.
        held.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Removing by key first makes an updated notification replace its old entry instead of
        // adding a second one; one that has become non-clearable simply disappears.
        onNotificationRemoved(sbn);
        if (sbn.isClearable()) {
            held.add(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Walks backwards so that removing an entry does not shift the ones not yet checked.
        for (int i = held.size() - 1; i >= 0; i--) {
            if (held.get(i).getKey().equals(sbn.getKey())) {
                held.remove(i);
            }
        }
    }

    /** Clears the notification from the status bar and from the held list. */
    public static void clear(StatusBarNotification sbn) {
        if (instance != null) {
            instance.cancelNotification(sbn.getKey());
        }
        // Removes by equals on this object, which matches when the caller passes the instance
        // taken from held.
        held.remove(sbn);
    }
}
