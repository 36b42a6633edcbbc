/*
 * Builds the home screen around a HomeFragment and coordinates the storage permission with it
 * through EventBus. On creation it records whether storage is already granted and shows
 * PermissionDialog if any required permission is missing; a StorageGate event shows the dialog
 * again. After the dialog reports back, and on every resume, the current storage grant is compared
 * with the recorded one, and a PermissionEvent is posted only when storage has just turned on.
 * Results from screens started for result go to the fragment's refreshCard with their request
 * code.
 */
package com.miletix.filesgo.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baselib.ui.activity.BaseActivity;
import com.k.permission.PermissionChecker;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;

import clean.HomeFragment;
import clean.PermissionDialog;
import clean.PermissionEvent;
import clean.PermissionGuideDialog;
import clean.StorageGate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: hosts HomeFragment, asks for the required permissions with PermissionDialog
 * (also when a storage tap posts StorageGate), opens a link handed on as NEW_URL, refreshes a card
 * when a cleaner returns, and opens the settings from its settings button.
 */
public class MainActivity extends BaseActivity {
    /**
     * Both permissions must be granted or the dialog opens on creation; storage alone, checked as
     * HomeFragment.storagePermissions, decides whether the PermissionEvent is posted.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private HomeFragment homeFragment;
    /**
     * Last seen storage grant, so that a grant is reported once: false then true posts the event,
     * while true then true posts nothing.
     */
    private boolean storageGranted;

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
        // Read before any dialog or resume, so the first onResume finds no change and posts
        // nothing for a grant that already existed at launch.
        storageGranted = PermissionChecker.hasPermissions(this, HomeFragment.storagePermissions);
        if (!PermissionChecker.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            showPermissionDialog();
        }
        // A null or empty NEW_URL opens nothing.
        String url = getIntent().getStringExtra("NEW_URL");
        if (!TextUtils.isEmpty(url)) {
            SettingActivity.openWebPage(this, url);
        }
        // Registered here and dropped in onDestroy, so StorageGate events reach this screen for
        // its whole lifetime, also while it is in the background.
        EventBus.getDefault().register(this);
    }

    /** A storage shortcut or card was tapped without storage: the same dialog asks for it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStorageGate(StorageGate event) {
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.updateDescription();
        dialog.setListener(new PermissionGuideDialog.Listener() {
            @Override
            public void onPermissionResult() {
                postIfStorageGranted();
            }
        });
        dialog.show();
    }

    // Storage just granted: the home starts its scan on this event. Back from the app's settings
    // page, onResume finds the grant made there.
    private void postIfStorageGranted() {
        boolean granted = PermissionChecker.hasPermissions(this, HomeFragment.storagePermissions);
        // The flag is updated in both cases, so a grant that is later revoked and granted again
        // posts the event again.
        if (granted && !storageGranted) {
            EventBus.getDefault().post(new PermissionEvent(1));
        }
        storageGranted = granted;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a grant made on the system settings page, which returns here without any dialog
        // callback.
        postIfStorageGranted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setStatusBarDark(boolean dark) {
        setLightStatusBar(dark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes; the request code tells the fragment which card to update.
        if (resultCode == RESULT_OK) {
            homeFragment.refreshCard(requestCode);
        }
    }
}
