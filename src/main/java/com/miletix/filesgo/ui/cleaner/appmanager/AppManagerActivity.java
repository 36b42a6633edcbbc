package com.miletix.filesgo.ui.cleaner.appmanager;

import android.content.Intent;
import android.net.Uri;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

import java.util.List;

import bolts.Task;
import clean.AppEntry;
import clean.AppManager;

/**
 * With key_intent_from_code 102 (APK card) the APK files of the current summary; otherwise the
 * installed apps, where the action starts the system uninstall of the picked ones.
 */
public class AppManagerActivity extends CleanerListActivity {

    @Override
    protected int titleRes() {
        return R.string.cards_app_manager_title;
    }

    private boolean apkFiles() {
        return getIntent().getIntExtra("key_intent_from_code", 0) == 102;
    }

    @Override
    protected void loadRows() {
        if (apkFiles()) {
            super.loadRows();
            return;
        }
        actionView.setText(R.string.cards_uninstall);
        Task.callInBackground(() -> {
            AppManager manager = AppManager.getInstance(this);
            if (manager.getCachedApps() == null) {
                manager.loadApps();
            }
            return manager.getCachedApps();
        }).onSuccess(task -> {
            for (AppEntry app : task.getResult()) {
                if (!app.system && !app.packageName.equals(getPackageName())) {
                    rows.add(new Row(app.label, app.packageName, app, false));
                }
            }
            showRows();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void act(List<Row> picked) {
        if (apkFiles()) {
            super.act(picked);
            return;
        }
        for (Row row : picked) {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + row.key)));
        }
    }
}
