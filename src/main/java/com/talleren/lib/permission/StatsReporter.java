/*
 * Gives the permission code one static way to report an event name with string details, which are
 * handed on to g.b.
 */
package com.talleren.lib.permission;

import org.alex.analytics.g;

/**
 * Reports a permission event (mostly a failure) with its details to analytics.
 */
public final class StatsReporter {

    public static void report(String event, String... values) {
        g.b(event, (Object[]) values);
    }
}
