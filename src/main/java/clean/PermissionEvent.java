/*
 * Immutable event: one int status, set once in the constructor and read back through getStatus.
 */
package clean;

/**
 * EventBus event: a permission request ended; status 1 means storage is now granted.
 */
public class PermissionEvent {
    private final int status;

    public PermissionEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
