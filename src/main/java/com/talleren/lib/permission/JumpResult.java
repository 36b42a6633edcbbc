/*
 * A plain three-value enum with no fields or behaviour.
 */
package com.talleren.lib.permission;

/**
 * Where a request sent the user: nowhere yet, the app's settings page, or a permission screen.
 */
public enum JumpResult {
    TO_ERROR,
    TO_SETTING,
    TO_PERMISSION_INFO
}
