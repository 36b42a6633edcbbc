/*
 * Only a nested callback interface; the class itself holds no state.
 */
package clean;

/**
 * Holds the listener through which PermissionDialog tells its owner that the storage and
 * phone-state request was answered.
 */
public final class PermissionGuideDialog {

    public interface Listener {
        void onPermissionResult();
    }
}
