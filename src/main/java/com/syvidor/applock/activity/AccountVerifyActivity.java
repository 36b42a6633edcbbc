/*
 * Recovers app-lock access either by confirming Google account credentials or by answering a
 * stored security question, with onCreate choosing the path from RecoveryStore's recovery type.
 * Success on either path opens AppLockPasswordInitActivity and finishes. Every failure, cancel,
 * back press or back-button tap goes through exitWithFailure, which reopens the verify screen for
 * the launch intent's package name and finishes. Touches outside text fields hide the soft
 * keyboard, and a wrong answer shows an error text that shakes.
 */
package com.syvidor.applock.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import clean.RecoveryStore;
import clean.ScreenLockHelper;
import clean.SecurityAnswers;

import com.baselib.utils.AnimatorUtils;
import com.baselib.utils.ToastUtils;
import com.syvidor.applock.AppLockProxy;
import com.syvidor.applock.R;
import com.syvidor.applock.base.BaseLifeCycleActivity;

import java.io.IOException;
import java.util.Locale;

public class AccountVerifyActivity extends BaseLifeCycleActivity implements View.OnClickListener {

    /**
     * Only the views for the chosen path are looked up: verifyButton and contentText on the Google
     * path, and the question fields plus errorText on the question path. The rest stay null.
     */
    private TextView contentText, verifyButton;
    /**
     * Account email from the launch intent; it may be null or empty, which changes how
     * confirmGoogleCredentials picks an account.
     */
    private String gpResetEmail;
    /**
     * Package whose verify screen exitWithFailure shows again.
     */
    private String packageName;

    private LinearLayout topLayout;
    private TextView actionBarTitle;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout questionLayout;
    private TextView questionText;
    private EditText answerEdit;
    private TextView confirmButton;
    private TextView errorText;
    /**
     * Set while the shake runs so repeated errors don't stack animations; onAnimationEnd clears
     * it.
     */
    private boolean errorAnimating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify2);

        Intent intent = getIntent();
        gpResetEmail = intent.getStringExtra("gp_reset_email");
        packageName = intent.getStringExtra("package_name");

        // Only the exact value recovery_type_google selects the Google path; any other value falls
        // back to the security question.
        String recoveryType = RecoveryStore.getType(getApplicationContext());
        if (recoveryType.equals("recovery_type_google")) {
            setupRecoveryView("recovery_type_google");
        } else {
            setupRecoveryView("recovery_type_question");
        }
    }

    private void setupRecoveryView(String type) {
        topLayout = findViewById(R.id.account_verify_top_layout);
        actionBarTitle = findViewById(R.id.account_verify_title);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.applock_text_forgot_pass);
        backButton.setOnClickListener(this);

        // Runs before the branch, so every view under topLayout gets the keyboard-hiding touch
        // listener.
        bindTouchToHideKeyboard(topLayout);

        if (type.equals("recovery_type_question")) {
            questionLayout = findViewById(R.id.security_question_activity_layout);
            questionText = findViewById(R.id.security_activity_question_textview);
            answerEdit = findViewById(R.id.security_activity_answer_edittext);
            confirmButton = findViewById(R.id.security_activity_confirm_btn);
            errorText = findViewById(R.id.error_activity_textview);
            actionBarTitle.setText(getString(R.string.security_dialog_title));
            questionText.setText(RecoveryStore.getQuestion(getApplicationContext()));
            questionLayout.setVisibility(View.VISIBLE);

            confirmButton.setOnClickListener(this);

            // Requests the soft keyboard on entry so the answer can be typed at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            verifyButton = findViewById(R.id.account_verify_btn);
            contentText = findViewById(R.id.account_verify_content);
            verifyButton.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            actionBarTitle.setText(getString(R.string.reset_password_actionbar_text));

            verifyButton.setOnClickListener(this);
            String format = getString(R.string.applock_gp_forget_password_content_text);
            // Locale.US keeps the formatting independent of the device locale while the email is
            // inserted into the content text.
            String content = String.format(Locale.US, format, gpResetEmail);
            contentText.setText(content);
        }
    }

    private void confirmGoogleCredentials() {
        AccountManager am = AccountManager.get(this);
        Account[] accounts = am.getAccountsByType("com.google");

        // With accounts present and no email, the first account is used. With an email, only an
        // account of exactly that name is taken. For example, the email B with accounts A and B
        // picks B, while the email C matches neither and account stays null.
        Account account = null;
        if (accounts.length > 0) {
            if (TextUtils.isEmpty(gpResetEmail)) {
                account = accounts[0];
            } else {
                for (Account a : accounts) {
                    if (gpResetEmail.equals(a.name)) {
                        account = a;
                        break;
                    }
                }
            }
        }

        // No matching or existing account is found, so an Account is built from the email alone
        // and AccountManager prompts for it. With no email either, it goes back to the lock screen.
        if (account == null) {
            if (TextUtils.isEmpty(gpResetEmail)) {
                exitWithFailure();
                return;
            }
            account = new Account(gpResetEmail, "com.google");
        }

        // Passing this activity lets AccountManager launch the authenticator's confirmation screen
        // itself. With a null handler the callback runs on the main thread, so the toasts and
        // finish calls happen there.
        AccountManager.get(this).confirmCredentials(account, null, this, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    // getResult throws when confirmation was cancelled or failed; only a bundle
                    // whose KEY_BOOLEAN_RESULT is true counts as success.
                    Bundle bnd = future.getResult();
                    if (bnd.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                        openPasswordInit();
                    } else {
                        exitWithFailure();
                    }
                } catch (OperationCanceledException e) {
                    exitWithFailure();
                } catch (IOException e) {
                    // Network and authenticator errors show a toast before returning to the lock
                    // screen; other exceptions return silently.
                    ToastUtils.show(Toast.makeText(AccountVerifyActivity.this, getString(R.string.applock_gp_error_no_network), Toast.LENGTH_SHORT));
                    exitWithFailure();
                } catch (AuthenticatorException e) {
                    ToastUtils.show(Toast.makeText(AccountVerifyActivity.this, getString(R.string.applock_gp_error_auth), Toast.LENGTH_SHORT));
                    exitWithFailure();
                } catch (Exception e) {
                    exitWithFailure();
                }
            }
        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, sends the user back to the lock
        // screen.
        if (resultCode == RESULT_OK) {
            finish();
        } else {
            exitWithFailure();
        }
    }

    private void openPasswordInit() {
        // Finishing right after the start removes this screen from the back stack, so leaving
        // password setup does not return here.
        AppLockPasswordInitActivity.start(this, -1, 2);
        finish();
    }

    private void exitWithFailure() {
        // A RemoteException is ignored so that finish still runs; the activity closes whether or
        // not the verify screen could be shown.
        try {
            AppLockProxy.getInstance().showVerifyScreen(packageName);
        } catch (RemoteException ignore) {
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exitWithFailure();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenLockHelper.release(this);
    }

    /**
     * hide soft keyboard
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide from, so nothing happens.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * implement OnTouch for every View
     */
    private void bindTouchToHideKeyboard(View parent) {
        // EditText views get no listener, so tapping the answer field doesn't close the keyboard
        // it needs.
        if (!(parent instanceof EditText)) {
            parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(AccountVerifyActivity.this);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View innerView = ((ViewGroup) parent).getChildAt(i);
                bindTouchToHideKeyboard(innerView);
            }
        }
    }

    private void showError(String message) {
        // Reached only from the question path, the only one where errorText is assigned.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
        doErrorAnim(errorText);
    }

    public void doErrorAnim(View v) {
        if (errorAnimating) {
            return;
        }
        errorAnimating = true;
        // Shakes horizontally with shrinking swings of 20, then 10, 5 and 3 pixels each way, and
        // ends at 0 so the view comes back to rest.
        ObjectAnimator transAnim = AnimatorUtils.ofFloat(v, View.TRANSLATION_X, 0.0f, 20.0f, -20.0f, 20.0f, -20.0f, 10.0f, -10.0f, 5.0f, -5.0f, 3.0f, -3.0f, 0.0f);
        transAnim.setInterpolator(new LinearInterpolator());
        transAnim.setDuration(600);
        transAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                errorAnimating = false;
            }
        });
        transAnim.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_verify_btn) {
            confirmGoogleCredentials();
        } else if (v.getId() == R.id.iv_back) {
            exitWithFailure();
        } else if (v.getId() == R.id.security_activity_confirm_btn) {
            // The answer is checked before the empty test, so an empty answer is checked too. On
            // failure, an empty field gets its own message and is left as is, while a wrong
            // non-empty answer is cleared for retyping.
            String answer = answerEdit.getText().toString();
            if (SecurityAnswers.check(getApplicationContext(), answer)) {
                // The toast uses the application context because this activity finishes right
                // after in openPasswordInit.
                String toastText = getString(R.string.security_answer_correct) + ". " +
                        getString(R.string.security_answer_correct_proceed) + ".";
                ToastUtils.show(Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG));
                openPasswordInit();
            } else {
                if (TextUtils.isEmpty(answer)) {
                    showError(getString(R.string.security_answer_empty));
                } else {
                    showError(getString(R.string.applock_security_answer_wrong));
                    answerEdit.setText("");
                }
            }
        }
    }
}
