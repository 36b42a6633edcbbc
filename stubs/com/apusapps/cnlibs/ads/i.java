package com.apusapps.cnlibs.ads;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the apus ads SDK's loaded ad: a plain object for one position. e() usable (neither
 * destroyed nor older than an hour), f() destroys it, a(container) shows it as a plain view.
 */
public class i {
    static final long EXPIRE_MS = 60 * 60 * 1000L;

    private final String positionId;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private boolean destroyed;

    i(String positionId) {
        this.positionId = positionId;
    }

    public boolean e() {
        return !destroyed && SystemClock.elapsedRealtime() - loadedAt <= EXPIRE_MS;
    }

    public void f() {
        destroyed = true;
    }

    public void a(ViewGroup container) {
        TextView adView = new TextView(container.getContext());
        adView.setText("广告 " + positionId);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.LTGRAY);
        container.addView(adView, -1, -1);
    }
}
