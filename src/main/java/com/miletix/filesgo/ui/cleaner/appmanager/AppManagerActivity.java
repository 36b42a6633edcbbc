/*
 * Picks one of two modes from the launching intent on every call. File mode keeps the base list
 * and delete. App mode loads installed apps in the background and lists non-system apps other than
 * this one. act then opens a system uninstall screen per picked app, and onResume reloads the list
 * after returning.
 */
package com.miletix.filesgo.ui.cleaner.appmanager;

import android.content.Intent;
import android.net.Uri;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import clean.AppEntry;
import clean.AppManager;

/**
 * With key_intent_from_code 102 (APK card) the APK files of the current summary; otherwise the
 * installed apps, where the action starts the system uninstall of the picked ones.
 */
public class AppManagerActivity extends CleanerListActivity {
    /**
     * Set by act in app mode and cleared on the next resume, so only a return from uninstalling
     * triggers a reload.
     */
    private boolean uninstalling;

    @Override
    protected int titleRes() {
        return R.string.cards_app_manager_title;
    }

    private boolean apkFiles() {
        // Read from the intent at each call rather than stored.
        return getIntent().getIntExtra("key_intent_from_code", 0) == 102;
    }

    @Override
    protected void loadRows() {
        if (apkFiles()) {
            super.loadRows();
            return;
        }
        actionView.setText(R.string.cards_uninstall);
        // Read afresh each time, so an uninstalled app goes and a new one shows
        Task.callInBackground(new Callable<List<AppEntry>>() {
            @Override
            public List<AppEntry> call() {
                AppManager manager = AppManager.getInstance(AppManagerActivity.this);
                manager.loadApps();
                return manager.getCachedApps();
            }
        }).onSuccess(new Continuation<List<AppEntry>, Object>() {
            @Override
            public Object then(Task<List<AppEntry>> task) {
                // Cleared before filling, so each reload replaces the list instead of adding to
                // it.
                rows.clear();
                for (AppEntry app : task.getResult()) {
                    // System apps and this app are left out, so they can never be picked for
                    // uninstall.
                    if (!app.system && !app.packageName.equals(getPackageName())) {
                        rows.add(new Row(app.label, app.packageName, app, false));
                    }
                }
                showRows();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the system uninstall: the list is read again
        if (uninstalling) {
            uninstalling = false;
            loadRows();
        }
    }

    @Override
    protected void act(List<Row> picked) {
        if (apkFiles()) {
            super.act(picked);
            return;
        }
        // Set before the screens open, so the resume after they close reloads the list.
        uninstalling = true;
        for (Row row : picked) {
            // One delete intent per picked app, each confirmed by the user, so some may stay
            // installed and reappear after the reload.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + row.key)));
        }
    }
}
