/*
 * Connects the float ball switch to FloatBallSettings and StartFloatBallService. The stored
 * setting is read into the switch on every resume. A tap either writes the new state or sends the
 * user to the permission screen through OemPermissionRouter.
 */
package com.miletix.filesgo.floatwindow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import clean.FloatBallSettings;
import clean.OemPermissionRouter;

import com.baselib.ui.activity.BaseActivity;
import com.baselib.utils.OverlayChecker;
import com.baselib.utils.SystemUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.floatwindow.service.StartFloatBallService;

/**
 * Float ball switch. Turning it on starts the ball when overlays are allowed; otherwise the switch
 * stays off and the overlay permission screen opens.
 */
public class FloatWindowSetting extends BaseActivity {
    private SwitchCompat toggle;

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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_105);
        toggle = findViewById(R.id.sw_toggle);
        toggle.setText(R.string.setting_float_ball);
        // A click listener, not a checked-change one, so the setChecked calls in onResume and in
        // the denied branch do not run this handler again.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the switch has already flipped, so isChecked is the
                // state the user asked for.
                if (!toggle.isChecked()) {
                    FloatBallSettings.setEnabled(false);
                } else if (SystemUtils.canDrawOverlays(FloatWindowSetting.this)
                        && OverlayChecker.isAllowed(FloatWindowSetting.this)) {
                    // Reached only when both overlay checks pass. The setting is stored before the
                    // service starts.
                    FloatBallSettings.setEnabled(true);
                    StartFloatBallService.start(FloatWindowSetting.this);
                } else {
                    // Undoes the tap and leaves the stored setting unchanged; onResume reads it
                    // again on return from the permission screen.
                    toggle.setChecked(false);
                    new OemPermissionRouter().request(FloatWindowSetting.this, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after granting the permission the user has to tap again to
        // turn the ball on.
        toggle.setChecked(FloatBallSettings.isEnabled(this));
    }
}
