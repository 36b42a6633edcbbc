/*
 * Keeps one eagerly created shared instance that supplies the guide's icon resource. It also
 * offers a static helper that cuts the requested permissions down to those not yet granted, then
 * either answers the callback directly or hands the rest to PermissionRequestActivity.
 */
package com.talleren.lib.permission.ui;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.talleren.lib.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Look of the guide (its icon) and the runtime permission request.
 */
public final class GuideStyle {

    private static final GuideStyle instance = new GuideStyle();

    public static GuideStyle getInstance() {
        return instance;
    }

    public int getGuideIconRes() {
        return R.drawable.permission_ui_guide_icon;
    }

    /**
     * Asks Android for the permissions still missing, through PermissionRequestActivity, and
     * calls back once the user answered. When none is missing the callback runs at once.
     */
    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        // Example: asking for CAMERA and RECORD_AUDIO when CAMERA is already granted sends only
        // RECORD_AUDIO to the dialog. An empty argument list leaves nothing missing.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(false);
        } else {
            PermissionRequestActivity.start(context, callback, missing.toArray(new String[0]));
        }
    }
}
