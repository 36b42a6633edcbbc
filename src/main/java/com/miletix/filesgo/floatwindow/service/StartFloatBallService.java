/*
 * Shows the float ball while the service is started and hides it when destroyed; start is the
 * entry other code calls.
 */
package com.miletix.filesgo.floatwindow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import clean.FloatBallManager;

/**
 * Keeps the float ball on screen while it runs.
 */
public class StartFloatBallService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, StartFloatBallService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FloatBallManager.getInstance().show(this);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand and shows the ball again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FloatBallManager.getInstance().hide();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
