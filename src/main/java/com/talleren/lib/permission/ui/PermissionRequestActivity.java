/*
 * Stores each callback in a static table under a fresh id, then starts a transparent screen that
 * carries the id and the permissions and asks Android for them. When the answer arrives it
 * collects the denied permissions, takes the callback out of the table and calls it. Callbacks are
 * only called from onRequestPermissionsResult.
 */
package com.talleren.lib.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talleren.lib.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen that shows the system permission dialog and hands the answer to the callback
 * registered under the id in its intent.
 */
public final class PermissionRequestActivity extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    // Callbacks cannot travel in an intent, so they wait here until their answer arrives.
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    /**
     * Incremented before use, so the first id is 1, and the default 0 read back in the result
     * never matches a stored callback.
     */
    private static int lastId;

    static void start(Context context, PermissionCallback callback, String[] permissions) {
        callbacks.put(++lastId, callback);
        Intent intent = new Intent(context, PermissionRequestActivity.class)
                .putExtra("id", lastId)
                .putExtra("permissions", permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the request is still running; its answer comes to this instance.
        if (savedInstanceState == null) {
            // Request code 1 is not checked when the answer comes back.
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> denied = new ArrayList<>();
        boolean goSettingPage = false;
        // Example: CAMERA granted and RECORD_AUDIO refused for good gives denied [RECORD_AUDIO]
        // and goSettingPage true. The |= keeps the flag true once any refused permission sets it.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // Refused with no rationale to show: Android will not ask again.
                goSettingPage |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        int id = getIntent().getIntExtra("id", 0);
        PermissionCallback callback = callbacks.get(id);
        // Removing the entry keeps the static table from holding on to callbacks that have already
        // been answered.
        callbacks.remove(id);
        finish();
        if (callback != null) {
            callback.onResult(goSettingPage, denied.toArray(new String[0]));
        }
    }
}
