/*
 * Each static method hands g.b its own name as the first argument and the caller's values as an
 * array. So the method a caller picks decides that first argument, not any value the caller
 * passes.
 */
package clean;

import org.alex.analytics.g;

/**
 * Analytics events: each call logs one line through the analytics SDK.
 */
public class Analytics {

    /**
     * With no values, g.b gets an empty array. A lone null cast to Object[] arrives as a null
     * array. Primitives are boxed, e.g. logAction("x", 5) sends "x" and an Integer 5.
     */
    public static void logAction(Object... values) {
        g.b("logAction", values);
    }

    public static void logAdEvent(Object... values) {
        g.b("logAdEvent", values);
    }

    public static void logCardState(Object... values) {
        g.b("logCardState", values);
    }

    public static void logCardValue(Object... values) {
        g.b("logCardValue", values);
    }

    public static void logCategoryClick(Object... values) {
        g.b("logCategoryClick", values);
    }

    public static void logCategoryShow(Object... values) {
        g.b("logCategoryShow", values);
    }

    public static void logCleanEntry(Object... values) {
        g.b("logCleanEntry", values);
    }

    public static void logClick(Object... values) {
        g.b("logClick", values);
    }

    public static void logClickDetail(Object... values) {
        g.b("logClickDetail", values);
    }

    /**
     * The string passed to g.b always equals the method's name; nothing derives it, so a new
     * method has to keep that pairing by hand.
     */
    public static void logEvent(Object... values) {
        g.b("logEvent", values);
    }

    public static void logOperation(Object... values) {
        g.b("logOperation", values);
    }

    public static void logPageShow(Object... values) {
        g.b("logPageShow", values);
    }

    public static void logPromoClick(Object... values) {
        g.b("logPromoClick", values);
    }

    public static void logPromoShow(Object... values) {
        g.b("logPromoShow", values);
    }

    public static void logShow(Object... values) {
        g.b("logShow", values);
    }

    public static void logWidgetShow(Object... values) {
        g.b("logWidgetShow", values);
    }

    /**
     * report and track follow the same pattern, forwarding their own names.
     */
    public static void report(Object... values) {
        g.b("report", values);
    }

    public static void track(Object... values) {
        g.b("track", values);
    }
}
