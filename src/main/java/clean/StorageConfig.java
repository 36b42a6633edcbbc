/*
 * Reads one integer switch from a prop file through ConfigStore, using the application context.
 */
package clean;

/**
 * Whether the storage permission check before junk and chat scans is on (storage_config.prop,
 * key storage_check_enable; on unless set to 0).
 */
public class StorageConfig {
    public static boolean isCheckEnabled() {
        // Only the value 1 enables the check; 0 or any other number turns it off.
        return ConfigStore.getInt(AppContext.getApplicationContext(), "storage_config.prop",
                "storage_check_enable", 1) == 1;
    }
}
