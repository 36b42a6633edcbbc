/*
 * isAvailable always returns true, so PermissionChecker never skips subclasses.
 */
package com.talleren.lib.permission;

/**
 * Base of the strategies that can be used on every supported API level.
 */
public abstract class AbstractPermission implements Permission {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
