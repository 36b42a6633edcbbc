/*
 * Shows one switch mirroring AvDataManager's guide setting. The switch starts from
 * shouldShowGuide, and every change is written back at once, so there is no save step.
 */
package com.cleanapp.av.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import clean.AvDataManager;

import com.baselib.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

/**
 * Antivirus settings: one switch for whether the antivirus guide is shown.
 */
public class AntiVirusSettingsActivity extends BaseActivity {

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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_101);
        SwitchCompat toggle = findViewById(R.id.sw_toggle);
        toggle.setText(R.string.setting_av_guide);
        // Set before the listener is attached, so restoring the stored state does not write it
        // back again.
        toggle.setChecked(AvDataManager.shouldShowGuide());
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                // Runs on every flip in either direction; after several quick toggles the stored
                // value is the last one.
                AvDataManager.setShowGuide(checked);
            }
        });
    }
}
