/*
 * Stores the recovery answer in the default preferences, trimmed, and compares later input against
 * it.
 */
package clean;

import android.content.Context;
import android.text.TextUtils;

/**
 * The answer to the recovery question. A check passes only when an answer is stored and the given
 * one matches it, ignoring case and surrounding spaces.
 */
public class SecurityAnswers {
    private static final String KEY_ANSWER = "applock_recovery_answer";

    public static void setAnswer(Context context, String answer) {
        // Trimming both when saving and when checking lets ' Blue ' match 'blue'; answer must not
        // be null.
        PrefsStore.putString(context, KEY_ANSWER, answer.trim());
    }

    public static boolean check(Context context, String answer) {
        String stored = PrefsStore.getString(context, KEY_ANSWER, "");
        // An empty stored value fails every check, so nothing passes before an answer has been
        // set.
        return !TextUtils.isEmpty(stored) && stored.equalsIgnoreCase(answer.trim());
    }
}
