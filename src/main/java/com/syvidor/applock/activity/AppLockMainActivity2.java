/*
 * onCreate lists launcher activities once, keeps one per package except this app's own, and binds
 * them to Switch rows whose state is read from and written straight to ProtectedAppStore. It then
 * opens usage access settings when that access is not granted, sends a user without a password to
 * setup, and starts LockService. Each of these steps runs again on every onCreate.
 */
package com.syvidor.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.baselib.utils.PermissionUtils;
import com.miletix.filesgo.ui.recycler.BaseRecyclerViewActivity;
import com.syvidor.applock.R;
import com.syvidor.applock.service.LockService;
import com.syvidor.applock.share.ProtectedAppStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps the user can launch, each with a switch that protects it with the app lock. Opening
 * the screen starts the lock service (and asks for usage access, which it needs).
 */
public class AppLockMainActivity2 extends BaseRecyclerViewActivity {

    /**
     * Filled once in onCreate before the adapter is set; the adapter reads it by position.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockMainActivity2.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.applock_main_title);
        final PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Keyed by package so an app with several launcher activities gets one row. A later
        // activity replaces the value, but the key keeps its first position.
        Map<String, ResolveInfo> byPackage = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (!getPackageName().equals(info.activityInfo.packageName)) {
                byPackage.put(info.activityInfo.packageName, info);
            }
        }
        apps.addAll(byPackage.values());
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Switch row = new Switch(parent.getContext());
                row.setPadding(48, 36, 48, 36);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Switch row = (Switch) holder.itemView;
                final String pkg = apps.get(position).activityInfo.packageName;
                // A recycled Switch still carries the listener for the package it showed before.
                // Clearing it first stops setChecked from adding or removing that old package.
                row.setOnCheckedChangeListener(null);
                row.setText(apps.get(position).loadLabel(pm));
                row.setChecked(ProtectedAppStore.isProtected(AppLockMainActivity2.this, pkg));
                row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        if (checked) {
                            ProtectedAppStore.addApp(AppLockMainActivity2.this, pkg);
                        } else {
                            ProtectedAppStore.removeApp(AppLockMainActivity2.this, pkg);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });

        if (!PermissionUtils.isGranted(this)) {
            // Only the settings screen opens here; the rest of onCreate carries on at once.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        if (!AppLockPasswordInitActivity.hasPassword(this)) {
            // A requestCode of -1 starts setup without waiting for a result, and 2 is not
            // FROM_HOME, so setup does not open another list when it finishes.
            AppLockPasswordInitActivity.start(this, -1, 2);
        }
        LockService.start();
    }
}
