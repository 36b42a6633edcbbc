/*
 * Each instance keeps one tag and writes every message at debug level under that tag through
 * android.util.Log.
 */
package clean;

import android.util.Log;

/**
 * Debug lines of the antivirus code, one tag per user.
 */
public class AvLogger {
    private final String tag;

    public AvLogger(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
