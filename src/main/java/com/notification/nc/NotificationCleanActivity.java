/*
 * Fills the cleaner list from NotificationCleanService.held, one row per notification, labelled by
 * package and title and keyed by the notification key. Without listener access it changes the
 * title, opens the access request and shows no rows. act cancels each picked notification through
 * the service and drops its row.
 */
package com.notification.nc;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

import java.util.List;

import clean.NotificationListenerPermission;

/**
 * Notification cleaner: asks for notification access when missing; with it, lists the
 * notifications the app's listener holds (all picked) and clears the picked ones.
 */
public class NotificationCleanActivity extends CleanerListActivity {

    private final NotificationListenerPermission permission = new NotificationListenerPermission();

    @Override
    protected int titleRes() {
        return R.string.cards_nc_title;
    }

    @Override
    protected void loadRows() {
        if (!permission.isGranted(this, null)) {
            titleView.setText(R.string.cards_nc_need_access);
            permission.request(this, null);
            return;
        }
        titleView.setText(R.string.cards_nc_title);
        for (StatusBarNotification sbn : NotificationCleanService.held) {
            CharSequence title = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            // A notification without a title shows only its package name; the
            // StatusBarNotification itself is kept as the ref that act later clears.
            rows.add(new Row(sbn.getPackageName() + (title == null ? "" : ": " + title), sbn.getKey(), sbn, true));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the access settings, or new notifications held meanwhile.
        if (permission.isGranted(this, null)) {
            // Clearing first keeps a reload from listing the same notifications twice.
            rows.clear();
            loadRows();
            showRows();
        }
    }

    @Override
    protected void act(List<Row> picked) {
        for (Row row : picked) {
            NotificationCleanService.clear((StatusBarNotification) row.ref);
        }
        rows.removeAll(picked);
        showRows();
    }
}
