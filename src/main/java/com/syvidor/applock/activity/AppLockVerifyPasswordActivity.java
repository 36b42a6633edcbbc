/*
 * onCreate reads from, logs the page, registers itself with LockScreen and picks the keyboard from
 * the stored lock type. onClick either checks the entry against LockState or hands off to
 * AccountVerifyActivity, and onBackPressed decides whether leaving should also go home.
 */
package com.syvidor.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import clean.Analytics;
import clean.RecoveryStore;

import com.syvidor.applock.R;
import com.syvidor.applock.base.BaseLifeCycleActivity;
import com.syvidor.applock.share.LockState;
import com.syvidor.applock.share.ProtectedAppStore;

/**
 * Asks for the app lock password. "from" is where the right password leads: "act_main" opens the
 * app list, a package name (the lock screen) unlocks that app and goes back to it.
 */
public class AppLockVerifyPasswordActivity extends BaseLifeCycleActivity implements View.OnClickListener {

    /**
     * May be null when the starter passed none; in that case a right password only closes the
     * screen.
     */
    private String from;
    private EditText passwordEdit;
    private TextView errorText;

    public static void start(Context context, String status, String from, int flags) {
        Intent intent = new Intent(context, AppLockVerifyPasswordActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("from", from);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_verify_password);
        from = getIntent().getStringExtra("from");
        Analytics.logPageShow("AppLockVerify", getIntent().getStringExtra("status"), from);
        // Registering this instance lets LockScreen.dismiss finish it later.
        LockScreen.attach(this);

        passwordEdit = findViewById(R.id.applock_password_edit);
        errorText = findViewById(R.id.applock_error_text);
        // Only the exact value pin switches to a numeric password field; any other stored type
        // keeps the layout's input type.
        if ("pin".equals(ProtectedAppStore.getLockType(this))) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        findViewById(R.id.applock_confirm_btn).setOnClickListener(this);
        findViewById(R.id.applock_forgot_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.applock_confirm_btn) {
            String password = passwordEdit.getText().toString();
            // An empty entry is refused before the comparison, so an empty stored password can
            // never be matched.
            if (!TextUtils.isEmpty(password) && password.equals(LockState.getAppPassword(this))) {
                if ("act_main".equals(from)) {
                    AppLockMainActivity2.start(this);
                } else if (from != null) {
                    // Marks the package unlocked in memory only, so LockService lets it stay in
                    // front until it leaves the foreground again.
                    LockState.setAppUnlocked(from);
                }
                finish();
            } else {
                errorText.setText(R.string.applock_password_wrong);
                errorText.setVisibility(View.VISIBLE);
                passwordEdit.setText("");
            }
        } else if (v.getId() == R.id.applock_forgot_btn) {
            Intent intent = new Intent(this, AccountVerifyActivity.class);
            // Hands over from, which is act_main or a package name, together with the stored
            // recovery email; this screen then closes.
            intent.putExtra("package_name", from);
            intent.putExtra("gp_reset_email", RecoveryStore.getEmail(this));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back on the lock screen goes home, so the locked app stays hidden.
     */
    @Override
    public void onBackPressed() {
        // Coming from the app list entry, back just closes this screen; coming from the lock
        // screen, it first brings up the home screen.
        if (!"act_main".equals(from)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
        super.onBackPressed();
    }
}
