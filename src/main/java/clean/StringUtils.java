/*
 * Thin wrappers over Android TextUtils for empty checks, joining and literal splitting.
 */
package clean;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String join(Iterable<?> parts, String separator) {
        return TextUtils.join(separator, parts);
    }

    /** Splits on the separator taken literally, not as a pattern. */
    public static String[] split(String text, String separator) {
        // Quoting makes a separator such as "." or "|" match itself, so split("a.b", ".") gives
        // "a" and "b".
        return TextUtils.split(text, Pattern.quote(separator));
    }
}
