package org.alex.analytics;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's entry point: no upload. Keeps the config values it is given
 * (a) and writes each event as one log line with the tag "Analytics" (b).
 */
public class g {

    private static final Map<String, Object> values = new HashMap<>();

    public static void a(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public static Object a(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public static void b(String event, Object... params) {
        Log.i("Analytics", event + " " + Arrays.toString(params));
    }
}
