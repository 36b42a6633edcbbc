package org.hulk.mediation.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.AdData;
import clean.AdResponse;
import clean.InterstitialEventListener;
import clean.InterstitialListener;

/**
 * Stand-in for the hulk ad SDK's interstitial ad: no network. h() answers on the main looper:
 * onAdRequest, then with a non-empty position id onAdLoaded(this), with an empty one onAdFailed
 * (code "-1"). a() expired (an hour after loading), b() shown (set by a test), c() destroyed (k()).
 */
public class f {
    private final String positionId;
    private final AdData data;
    private InterstitialListener listener;
    private InterstitialEventListener eventListener;
    private long loadedAt = -1;
    public boolean shown;
    private boolean destroyed;

    public f(Context context, String positionId, String strategy, g params) {
        this.positionId = positionId;
        this.data = new AdData(positionId, strategy, params.type);
    }

    public void a(InterstitialListener listener) {
        this.listener = listener;
    }

    public void a(InterstitialEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onAdRequest(data);
                if (TextUtils.isEmpty(positionId)) {
                    listener.onAdFailed(new AdResponse("-1"), data);
                    return;
                }
                loadedAt = SystemClock.elapsedRealtime();
                listener.onAdLoaded(f.this, false);
            }
        });
    }

    public String f() {
        return data.getAdName();
    }

    public String g() {
        return data.getCategoryId();
    }

    public String e() {
        return data.getAdwCode();
    }

    public String d() {
        return data.getSceneId();
    }

    public boolean a() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt > h.EXPIRE_MS;
    }

    public boolean b() {
        return shown;
    }

    public boolean c() {
        return destroyed;
    }

    public void k() {
        destroyed = true;
        listener = null;
        eventListener = null;
    }
}
