package org.hulk.mediation.openapi;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import clean.AdData;
import clean.AdResponse;
import clean.SplashAdEventListener;
import clean.SplashAdLoadListener;

/**
 * Stand-in for the hulk ad SDK's splash ad: no network. f() answers on the main looper:
 * onAdSourceRequest, then with a non-empty position id onAdLoaded(this), with an empty one
 * onAdSourceFail and onAdFail (code "-1"). a(container) shows a plain ad (a tap is a click) with a
 * skip button, reports the impression and ends after DISPLAY_MS. h() drops a pending answer, g()
 * destroys the ad.
 */
public class o {
    static final long DISPLAY_MS = 5000L;

    private final String positionId;
    private final AdData data;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdLoadListener loadListener;
    private SplashAdEventListener eventListener;
    private ViewGroup container;

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            if (loadListener == null) {
                return;
            }
            loadListener.onAdSourceRequest(data);
            if (TextUtils.isEmpty(positionId)) {
                AdResponse response = new AdResponse("-1");
                loadListener.onAdSourceFail(response, data);
                loadListener.onAdFail(response);
                return;
            }
            loadListener.onAdLoaded(o.this, false);
        }
    };

    public o(Context context, String positionId, String strategy, p params) {
        this.positionId = positionId;
        this.data = new AdData(positionId, strategy, params.type);
    }

    public void a(SplashAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void a(SplashAdEventListener listener) {
        this.eventListener = listener;
    }

    public void f() {
        handler.post(loadTask);
    }

    public void h() {
        handler.removeCallbacks(loadTask);
    }

    public void a(ViewGroup container) {
        if (loadListener == null) {
            return;
        }
        this.container = container;
        Context context = container.getContext();
        TextView adView = new TextView(context);
        adView.setText("广告 " + data.getAdName());
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onAdClicked();
                }
            }
        });
        TextView skipView = new TextView(context);
        skipView.setText("跳过");
        skipView.setTextColor(Color.WHITE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                if (eventListener != null) {
                    eventListener.onAdSkipped();
                }
            }
        });
        container.addView(adView, new FrameLayout.LayoutParams(-1, -1));
        container.addView(skipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdTimeOver();
                }
            }
        }, DISPLAY_MS);
    }

    public String c() {
        return data.getAdName();
    }

    public String d() {
        return data.getCategoryId();
    }

    public String e() {
        return data.getAdwCode();
    }

    public void g() {
        handler.removeCallbacksAndMessages(null);
        loadListener = null;
        eventListener = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
