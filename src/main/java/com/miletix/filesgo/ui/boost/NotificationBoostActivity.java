/*
 * Lists running processes as one picked row per package and replaces the base delete action. Each
 * picked package is passed to killBackgroundProcesses, its row leaves the list, and the title
 * shows the count. Unlike the base action, the screen stays open.
 */
package com.miletix.filesgo.ui.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Memory boost: the running background apps (all picked); the action ends the picked ones and
 * shows how many were ended.
 */
public class NotificationBoostActivity extends CleanerListActivity {

    @Override
    protected int titleRes() {
        return R.string.cards_boost_title;
    }

    @Override
    protected void loadRows() {
        actionView.setText(R.string.cards_boost_action);
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and the list then stays empty.
        if (processes == null) {
            return;
        }
        PackageManager pm = getPackageManager();
        Set<String> seen = new HashSet<>();
        // This app's package is marked seen first, so it never gets a row.
        seen.add(getPackageName());
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process is named by its first listed package; with no package list its process
            // name is used.
            String pkg = process.pkgList != null && process.pkgList.length > 0
                    ? process.pkgList[0] : process.processName;
            // Several processes of one package give one row, since add returns false for a package
            // already seen.
            if (!seen.add(pkg)) {
                continue;
            }
            String label = pkg;
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
                // no label: the package name is shown
            }
            // ref keeps the process info, and key holds the package name that act passes on.
            rows.add(new Row(label, pkg, process, true));
        }
    }

    @Override
    protected void act(List<Row> picked) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (Row row : picked) {
            am.killBackgroundProcesses(row.key);
        }
        // The count shown is picked.size(), the number of packages passed to
        // killBackgroundProcesses.
        rows.removeAll(picked);
        showRows();
        titleView.setText(getString(R.string.cards_boost_done, picked.size()));
    }
}
