/*
 * Reads this app's own package info once in onCreate and fills the name and version texts under
 * the about title.
 */
package com.miletix.filesgo.ui.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baselib.ui.activity.BaseActivity;
import com.miletix.filesgo.R;

/**
 * Shows the app's name and version, read from the package info.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_100);
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 suffice because only applicationInfo and versionName are read. If the lookup
            // throws, both text views keep their layout values.
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tv_app_name)).setText(info.applicationInfo.loadLabel(pm));
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }
    }
}
