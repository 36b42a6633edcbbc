package com.apusapps.cnlibs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import clean.AdConfig;

/**
 * Stand-in for the apus ads SDK's ad loader: no network. a(...) answers on the main looper: with a
 * non-empty config position id the callback gets a plain ad (a(ad, true)), with an empty one
 * a(positionId). b() drops a pending answer.
 */
public class l {
    private final String positionId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public l(Context context, AdConfig config, Object listener) {
        this.positionId = config.positionId;
    }

    public void a(long delay, long timeout, final h callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(positionId)) {
                    callback.a(positionId);
                } else {
                    callback.a(new i(positionId), true);
                }
            }
        }, delay);
    }

    public void b() {
        handler.removeCallbacksAndMessages(null);
    }
}
