/*
 * Keeps the app lock recovery choice in the default preferences. The type key decides whether the
 * question or the email entry applies. Each setter writes the type together with its data, so the
 * type always names the method set last. The other method's entry is left as it was.
 */
package clean;

import android.content.Context;

/**
 * How a forgotten app lock password is recovered: "recovery_type_question" (a security question,
 * the default) or "recovery_type_google" (re-entering a Google account's credentials).
 */
public class RecoveryStore {
    private static final String KEY_TYPE = "applock_recovery_type";
    private static final String KEY_QUESTION = "applock_recovery_question";
    private static final String KEY_EMAIL = "applock_recovery_email";

    public static String getType(Context context) {
        // With nothing stored, the question method is assumed.
        return PrefsStore.getString(context, KEY_TYPE, "recovery_type_question");
    }

    public static String getQuestion(Context context) {
        // Empty string when no question has been saved.
        return PrefsStore.getString(context, KEY_QUESTION, "");
    }

    public static String getEmail(Context context) {
        // Empty string when no email has been saved.
        return PrefsStore.getString(context, KEY_EMAIL, "");
    }

    public static void setQuestion(Context context, String question) {
        // The type is written first, with its own apply; both writes go to the same default file.
        PrefsStore.putString(context, KEY_TYPE, "recovery_type_question");
        PrefsStore.putString(context, KEY_QUESTION, question);
    }

    public static void setGoogleAccount(Context context, String email) {
        PrefsStore.putString(context, KEY_TYPE, "recovery_type_google");
        PrefsStore.putString(context, KEY_EMAIL, email);
    }
}
