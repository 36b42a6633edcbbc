package org.hulk.mediation.openapi;

import android.os.SystemClock;

import clean.AdData;

/**
 * Stand-in for the hulk ad SDK's loaded native ad: a plain object naming the source it came from.
 * a() expired (an hour after loading), k() shown, j() destroyed; shown and destroyed are set by
 * whoever uses the ad (a test).
 */
public class h {
    static final long EXPIRE_MS = 60 * 60 * 1000L;

    private final AdData data;
    private final long loadedAt = SystemClock.elapsedRealtime();
    public boolean shown;
    public boolean destroyed;

    h(AdData data) {
        this.data = data;
    }

    public String n() {
        return data.getAdName();
    }

    public String b() {
        return data.getCategoryId();
    }

    public String p() {
        return data.getAdwCode();
    }

    public String o() {
        return data.getSceneId();
    }

    public boolean a() {
        return SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MS;
    }

    public boolean k() {
        return shown;
    }

    public boolean j() {
        return destroyed;
    }
}
