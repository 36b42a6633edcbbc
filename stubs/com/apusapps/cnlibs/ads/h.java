package com.apusapps.cnlibs.ads;

/**
 * Stand-in for the apus ads SDK's load callback: a(ad, end) for a loaded ad, a(position) when the
 * position gave none.
 */
public interface h {
    void a(i ad, boolean end);

    void a(String adPos);
}
