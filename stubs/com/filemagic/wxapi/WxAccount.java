package com.filemagic.wxapi;

import android.app.Activity;

/**
 * Stand-in for the WeChat sign-in and payment account: not signed in, nothing bought. Offer 0 is the
 * WeChat voice export, offer 1 ad-free (VIP). Payment always answers unpaid; only a test's own
 * setUnlocked call unlocks an offer.
 */
public class WxAccount {
    private static final WxAccount INSTANCE = new WxAccount();
    private final boolean[] unlocked = new boolean[2];

    public static WxAccount getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return isUnlocked(1);
    }

    public boolean isUnlocked(int offer) {
        return unlocked[offer];
    }

    /** For tests only. */
    public void setUnlocked(int offer, boolean value) {
        unlocked[offer] = value;
    }

    /** Asks to pay for an offer; returns whether it was paid (never, here). */
    public boolean pay(Activity activity, int offer) {
        return false;
    }
}
