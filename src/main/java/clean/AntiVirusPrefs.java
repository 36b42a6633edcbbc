package clean;

/**
 * Another name for PrefsStore's preferences.
 */
public class AntiVirusPrefs extends PrefsStore {
}
