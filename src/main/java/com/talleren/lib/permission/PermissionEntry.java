/*
 * Immutable wrapper; one instance may be shared by many names, as the runtime permissions are.
 */
package com.talleren.lib.permission;

/**
 * A registry entry: the strategy that checks and requests the permission registered under a name.
 */
public final class PermissionEntry {

    public final Permission permission;

    public PermissionEntry(Permission permission) {
        this.permission = permission;
    }
}
