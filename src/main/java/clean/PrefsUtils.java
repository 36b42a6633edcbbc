package clean;

/**
 * Another name for PrefsStore's preferences.
 */
public class PrefsUtils extends PrefsStore {
}
