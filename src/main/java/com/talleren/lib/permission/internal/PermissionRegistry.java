/*
 * Keeps one shared map from permission name to PermissionEntry, reachable through
 * RegistryHolder.getInstance. The map is public and not synchronized, so callers add entries
 * directly, and removePermission deletes them by name.
 */
package com.talleren.lib.permission.internal;

import com.talleren.lib.permission.PermissionEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于注册被声明权限的注册表
 */
public final class PermissionRegistry {

    // 权限实例容器
    public final Map<String, PermissionEntry> permissions;

    private PermissionRegistry() {
        this.permissions = new HashMap<>();
    }

    /**
     * 将指定权限实例从容器中移除
     */
    public final void removePermission(String name) {
        permissions.remove(name);
    }

    /**
     * 单例持有类
     */
    public static final class RegistryHolder {

        /**
         * The instance is created when RegistryHolder is first initialized; JVM class
         * initialization makes that happen once.
         */
        private static final PermissionRegistry instance = new PermissionRegistry();

        public static PermissionRegistry getInstance() {
            return instance;
        }
    }
}
