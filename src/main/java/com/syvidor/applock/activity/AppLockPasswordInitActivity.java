/*
 * start launches the screen, for a result when it is given an Activity and a requestCode of 0 or
 * more. onClick checks the entry, stores the password through AppLockProxy, records pin or
 * password from its characters, saves recovery data and then leaves. hasPassword reads the stored
 * password from LockState, and other screens use it to choose between setup and verification.
 */
package com.syvidor.applock.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import clean.RecoveryStore;
import clean.SecurityAnswers;

import com.syvidor.applock.AppLockProxy;
import com.syvidor.applock.R;
import com.syvidor.applock.base.BaseLifeCycleActivity;
import com.syvidor.applock.share.LockState;
import com.syvidor.applock.share.ProtectedAppStore;

/**
 * Sets a new app lock password, typed twice, and how to recover it: the security question when
 * one is given, else the device's Google account when there is one. From the home screen
 * (FROM_HOME) the app list opens next; otherwise (2, a reset) the screen returns RESULT_OK.
 */
public class AppLockPasswordInitActivity extends BaseLifeCycleActivity implements View.OnClickListener {
    static final int FROM_HOME = 1;
    /**
     * Checked before the match, so a 3-character entry reports too short even when the two fields
     * also differ.
     */
    private static final int MIN_LENGTH = 4;

    private EditText passwordEdit, confirmEdit, questionEdit, answerEdit;
    private TextView errorText;

    public static boolean hasPassword(Context context) {
        // LockState returns an empty string when nothing is stored, so empty means no password.
        return !TextUtils.isEmpty(LockState.getAppPassword(context));
    }

    public static void start(Context context, int requestCode, int from) {
        Intent intent = new Intent(context, AppLockPasswordInitActivity.class);
        intent.putExtra("from", from);
        // A negative requestCode, such as the -1 the other screens pass, falls through to a plain
        // start.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_password_init);
        passwordEdit = findViewById(R.id.applock_password_edit);
        confirmEdit = findViewById(R.id.applock_password_confirm_edit);
        questionEdit = findViewById(R.id.applock_question_edit);
        answerEdit = findViewById(R.id.applock_answer_edit);
        errorText = findViewById(R.id.applock_error_text);
        findViewById(R.id.applock_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordEdit.getText().toString();
        if (password.length() < MIN_LENGTH) {
            showError(R.string.applock_password_too_short);
        } else if (!password.equals(confirmEdit.getText().toString())) {
            showError(R.string.applock_password_mismatch);
        } else {
            try {
                AppLockProxy.getInstance().setAppPassword(password);
            } catch (RemoteException ignore) {
            }
            // Digits only gives pin, which makes the verify screen show a numeric keyboard: 4821
            // is pin, 48a1 is password.
            ProtectedAppStore.setLockType(this, TextUtils.isDigitsOnly(password) ? "pin" : "password");
            saveRecovery();
            // Any other from value, such as 2, only finishes, returning RESULT_OK to a caller that
            // started this screen for a result.
            if (getIntent().getIntExtra("from", 0) == FROM_HOME) {
                AppLockMainActivity2.start(this);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    private void saveRecovery() {
        String question = questionEdit.getText().toString().trim();
        String answer = answerEdit.getText().toString().trim();
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        // Both fields must be non-empty after trimming; a question without an answer falls back to
        // the Google account.
        if (!question.isEmpty() && !answer.isEmpty()) {
            RecoveryStore.setQuestion(this, question);
            SecurityAnswers.setAnswer(this, answer);
        } else if (accounts.length > 0) {
            RecoveryStore.setGoogleAccount(this, accounts[0].name);
        }
    }

    private void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }
}
