/*
 * Resets the shared guide manager on any broadcast it receives. The action is not checked, so only
 * the filter used at registration decides which broadcasts cause a reset.
 */
package com.talleren.lib.permission.ui.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Removes the guide window on "check_permission_close" or when system dialogs close (home, recents).
 */
final class WindowBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PermissionGuideManager.ManagerHolder.getInstance().reset();
    }
}
