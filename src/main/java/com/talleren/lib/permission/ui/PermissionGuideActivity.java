/*
 * Looks up the guide rule for the permission named in the intent extra, then either finishes at
 * once when no rule exists or shows the animated guide layout and starts its steps. The shared
 * manager's paused flag is cleared when a guide appears and set when the user taps close. The
 * view's animator is released when the screen is destroyed.
 */
package com.talleren.lib.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talleren.lib.permission.StatsReporter;
import com.talleren.lib.permission.ui.internal.PermissionGuideManager;
import com.talleren.lib.permission.ui.internal.view.GuideView;

/**
 * Guide shown as a transparent screen over the settings screen when no overlay window can be
 * drawn. Closing it stops the manager from bringing it back.
 */
public class PermissionGuideActivity extends Activity implements View.OnClickListener {

    private GuideView guideView;

    public static Intent createIntent(Context context, String permission) {
        Intent intent = new Intent(context, PermissionGuideActivity.class).putExtra("permission", permission);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String permission) {
        context.startActivity(createIntent(context, permission));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionGuideManager manager = PermissionGuideManager.ManagerHolder.getInstance();
        String permission = getIntent().getStringExtra("permission");
        PermissionItem rule = manager.findRule(permission);
        // A permission with no rule is reported by name, and the screen closes before any layout
        // is set, so guideView stays null.
        if (rule == null) {
            StatsReporter.report("guide_rule_empty", permission);
            finish();
            return;
        }
        manager.paused = false;
        setContentView(R.layout.permission_ui_window_permission_anim);
        findViewById(R.id.iv_close).setOnClickListener(this);
        guideView = findViewById(R.id.gv_guide_layout);
        guideView.startGuide(rule);
    }

    @Override
    public void onClick(View v) {
        PermissionGuideManager.ManagerHolder.getInstance().paused = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        // guideView is null when onCreate returned early for a missing rule.
        if (guideView != null) {
            guideView.release();
        }
        super.onDestroy();
    }
}
