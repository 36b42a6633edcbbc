/*
 * Holds no state of its own; RemoveFlag has no setter, so its value stays 0 unless JSON parsing
 * fills it.
 */
package clean;

/**
 * The "remove ads" state, kept in the key_remove_ad preference as the JSON of a RemoveFlag.
 */
public class AdRemoveConfig {

    /** {"value":1} while ads are removed. */
    public static class RemoveFlag {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
