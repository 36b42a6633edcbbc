/*
 * Entry screen for app lock with a single button. Users who have a password go to
 * AppLockVerifyPasswordActivity; users without one go to AppLockMainActivity2 unless the screen
 * was opened from settings. An analytics event is then reported and the screen finishes. Static
 * helpers launch it with an optional origin extra and read or write the key_can_entry flag in
 * Prefs.
 */
package com.syvidor.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.Analytics;

import com.syvidor.applock.R;
import com.syvidor.applock.base.BaseLifeCycleActivity;
import com.syvidor.applock.share.Prefs;

public class AppLockEntryActivity extends BaseLifeCycleActivity implements View.OnClickListener {

    public static void launch(Context context) {
        launchFrom(context, null);
    }

    /**
     * A null context is ignored, and the origin extra is added only when non-empty, so launch and
     * an empty from both leave fromExtra null.
     */
    public static void launchFrom(Context context, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppLockEntryActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("extra_from", from);
        }
        context.startActivity(intent);
    }

    public static boolean canEnter(Context context) {
        // Returns true until setCanEnter has stored a value.
        return Prefs.getBoolean(context, "key_can_entry", true);
    }

    public static void setCanEnter(Context context, boolean can) {
        Prefs.putBoolean(context, "key_can_entry", can);
    }

    private String fromExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_entry);
        setStatusBarColor(getResources().getColor(R.color.applock_entry_start));

        findViewById(R.id.applock_entry_btn).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromExtra = intent.getStringExtra("extra_from");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.applock_entry_btn) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing verify activity in the task forward and
            // clears the activities above it, rather than stacking a new one.
            if (AppLockPasswordInitActivity.hasPassword(getApplicationContext())) {
                // has password
                AppLockVerifyPasswordActivity.start(this, "act_entry", "act_main", Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // When opened from settings without a password, no screen is started, but the
                // report and finish below still run.
                if (!"from_setting".equals(fromExtra)) {
                    AppLockMainActivity2.start(this);
                }
            }
            Analytics.report(1062);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
