package org.hulk.mediation.openapi;

import clean.AdTypeEnum;

/**
 * Stand-in for the hulk ad SDK's native request parameters (ad type, ads per request, slot index).
 */
public class j {
    final AdTypeEnum type;
    final int adCount;
    final int slot;

    j(a builder) {
        type = builder.type;
        adCount = builder.adCount;
        slot = builder.slot;
    }

    public static class a {
        private final AdTypeEnum type;
        private int adCount = 1;
        private int slot;

        public a(AdTypeEnum type) {
            this.type = type;
        }

        public a a(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public a e(int slot) {
            this.slot = slot;
            return this;
        }

        public j a() {
            return new j(this);
        }
    }
}
