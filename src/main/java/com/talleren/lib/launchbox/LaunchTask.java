/*
 * Base class for a startup task. A subclass decides in shouldLaunch whether to run and names its
 * dependencies and config key. isDue adds a suppression window measured from the install time. It
 * reads the window length under "<key>.suppTimAftIns" in launch_config.prop, and isAutoLaunch
 * reads "<key>.auto" from the same file.
 */
package com.talleren.lib.launchbox;

import android.content.Context;
import android.text.TextUtils;

import clean.AppContext;
import clean.AppInstallInfo;

/**
 * 启动项
 */
public abstract class LaunchTask {
    // 安装后抑制启动的时间（分钟）
    private long getSuppressMinutes() {
        String key = getConfigKey();
        // With an empty config key, or a value that is not a number, the window is 0, meaning no
        // suppression.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        key += ".suppTimAftIns";
        try {
            return Long.parseLong(AppContext.getConfigValue("launch_config.prop", key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 任务是否可以被启动
     */
    protected abstract boolean shouldLaunch(Context context);

    /**
     * 获取任务依赖项，总依赖任务完成后将会被调度，依赖项为独立的任务，需要逻辑独立
     */
    public abstract Class<? extends LaunchTask>[] getDependencies();

    /**
     * 获取任务在配置文件中的键名，用于读取启动配置
     */
    public abstract String getConfigKey();


    public final boolean isDue(Context context) {
        long suppressMinutes = getSuppressMinutes();
        boolean suppressionOver = true;
        if (suppressMinutes > 0) {
            long installTime = AppInstallInfo.getInstallTime(context);
            // Minutes are converted to milliseconds. For example, 30 minutes means the task is due
            // only once the clock reaches installTime + 1,800,000.
            suppressionOver = (System.currentTimeMillis() >= installTime + (suppressMinutes * 60 * 1000));
        }

        if (!suppressionOver) {
            return false;
        }

        // shouldLaunch is consulted only after the suppression window has passed.
        return shouldLaunch(context);
    }


    /**
     * 是否延迟到启动完成时才进行分发（配置为自动启动时除外）
     */
    public abstract boolean isPersistent();

    /**
     * 任务是否在配置中被设置为自动启动
     */
    public final boolean isAutoLaunch() {
        String key = getConfigKey();
        if (TextUtils.isEmpty(key)) return false;
        // Only the exact value "1" enables auto-launch; a missing entry defaults to "0".
        return "1".equals(AppContext.getConfigValue("launch_config.prop", key + ".auto", "0"));
    }

}
