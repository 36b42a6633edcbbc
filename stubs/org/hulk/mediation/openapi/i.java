package org.hulk.mediation.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import clean.AdData;
import clean.AdResponse;
import clean.NativeAdListener;

/**
 * Stand-in for the hulk ad SDK's native ad request: no network. a() answers on the main looper:
 * onAdRequest, then with a non-empty position id onAdLoaded once per requested ad (a plain h), with
 * an empty one onAdFailed (code "-1").
 */
public class i {
    private final String positionId;
    private final AdData data;
    private final int adCount;
    private NativeAdListener listener;

    public i(Context context, String positionId, String strategy, j params) {
        this.positionId = positionId;
        this.data = new AdData(positionId, strategy, params.type);
        this.adCount = params.adCount;
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdRequest(data);
                if (TextUtils.isEmpty(positionId)) {
                    listener.onAdFailed(new AdResponse("-1"), data);
                    return;
                }
                for (int n = 0; n < adCount; n++) {
                    listener.onAdLoaded(new h(data), false);
                }
            }
        });
    }
}
