/*
 * Keeps a switch matched to the notification grant that NotificationPermission reports. A tap
 * hands off to permission.request and then redraws from the real grant. Every resume redraws
 * again, so returning from the system settings shows any change made there.
 */
package com.miletix.filesgo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import clean.NotificationPermission;

import com.baselib.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

/**
 * Shows whether the app may post notifications; a tap on the switch opens the app's notification settings.
 */
public class NotificationSettingActivity extends BaseActivity {
    private final NotificationPermission permission = new NotificationPermission();
    private SwitchCompat toggle;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_switch);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_102);
        toggle = findViewById(R.id.sw_toggle);
        toggle.setText(R.string.setting_notification_allowed);
        // A tap flips the switch on its own; the showState call right after sets it back to the
        // actual grant until the user changes that grant in the settings.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission.request(NotificationSettingActivity.this, getPackageName());
                showState();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        toggle.setChecked(permission.isGranted(this, null));
    }
}
