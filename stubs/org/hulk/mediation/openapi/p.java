package org.hulk.mediation.openapi;

import clean.AdTypeEnum;

/**
 * Stand-in for the hulk ad SDK's splash request parameters (ad type, request timeout in ms).
 */
public class p {
    final AdTypeEnum type;
    final long timeout;

    p(a builder) {
        type = builder.type;
        timeout = builder.timeout;
    }

    public static class a {
        private final AdTypeEnum type;
        private long timeout;

        public a(AdTypeEnum type) {
            this.type = type;
        }

        public a a(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public p a() {
            return new p(this);
        }
    }
}
