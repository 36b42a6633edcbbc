package org.hulk.mediation.openapi;

/**
 * Stand-in for the hulk ad SDK's ad recycler: releases a splash ad that is no longer wanted.
 */
public class l {

    public static void a(o ad) {
        if (ad != null) {
            ad.g();
        }
    }
}
