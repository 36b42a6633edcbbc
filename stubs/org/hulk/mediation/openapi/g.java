package org.hulk.mediation.openapi;

import clean.AdTypeEnum;

/**
 * Stand-in for the hulk ad SDK's interstitial request parameters (ad type, muted flag).
 */
public class g {
    final AdTypeEnum type;
    final boolean muted;

    g(a builder) {
        type = builder.type;
        muted = builder.muted;
    }

    public static class a {
        private final AdTypeEnum type;
        private boolean muted;

        public a(AdTypeEnum type) {
            this.type = type;
        }

        public a a(boolean muted) {
            this.muted = muted;
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
