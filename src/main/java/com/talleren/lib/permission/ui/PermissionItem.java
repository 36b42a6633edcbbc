/*
 * Base type for one guide rule. The permission key is fixed at construction, and subclasses supply
 * the title, description, permission name and animation type that GuideView shows.
 */
package com.talleren.lib.permission.ui;

import clean.AppContext;

/**
 * 权限引导规则：规则对应的权限名，以及引导窗口显示的文字和动画类型
 */
public abstract class PermissionItem {

    // 权限名，PermissionGuideManager.findRule 按它查询
    public final String permission;

    public PermissionItem(String permission) {
        this.permission = permission;
    }

    public abstract CharSequence getTitle();

    public abstract CharSequence getDescription();

    public abstract CharSequence getPermissionName();

    public abstract GuideType getGuideType();

    /**
     * Name of the screen where the permission is turned on; the system settings unless overridden.
     */
    public String getManagerName() {
        // Read through AppContext, so no Activity is needed.
        return AppContext.getInstance().getString(R.string.permission_ui_settings);
    }
}
