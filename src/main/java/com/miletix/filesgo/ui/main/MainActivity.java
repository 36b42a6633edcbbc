package com.miletix.filesgo.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baselib.ui.activity.BaseActivity;
import com.k.permission.PermissionChecker;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;

import clean.HomeFragment;
import clean.PermissionDialog;
import clean.PermissionEvent;
import clean.PermissionGuideDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen: hosts HomeFragment, asks for the required permissions with PermissionDialog,
 * refreshes a card when a cleaner returns, and opens the settings from its settings button.
 */
public class MainActivity extends BaseActivity {
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeFragment = HomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, homeFragment).commit();
        findViewById(R.id.main_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        if (!PermissionChecker.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            PermissionDialog dialog = new PermissionDialog(this);
            dialog.updateDescription();
            dialog.setListener(new PermissionGuideDialog.Listener() {
                @Override
                public void onPermissionResult() {
                    // Storage granted: the home starts its scan on this event
                    if (PermissionChecker.hasPermissions(MainActivity.this, HomeFragment.storagePermissions)) {
                        EventBus.getDefault().post(new PermissionEvent(1));
                    }
                }
            });
            dialog.show();
        }
    }

    public void setStatusBarDark(boolean dark) {
        setLightStatusBar(dark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            homeFragment.refreshCard(requestCode);
        }
    }
}
