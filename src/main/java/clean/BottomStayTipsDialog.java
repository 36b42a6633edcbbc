/*
 * Shows a bottom-anchored consent prompt whose text holds two tappable ranges that open the
 * privacy and user-agreement pages through SettingActivity, with agree and disagree buttons that
 * notify a BottomStayTipsListener and then close the dialog. The constructor builds the whole
 * dialog, so setListener can be called any time before a button is tapped. Back presses are
 * consumed and outside taps do not cancel, so the user can leave only through a button. show and
 * each button tap also log analytics events.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baselib.utils.UiUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.utils.ScreenUtils;

public final class BottomStayTipsDialog extends Dialog implements View.OnClickListener{

    /**
     * Optional; when null, button taps still log and dismiss but notify no one.
     */
    private BottomStayTipsListener listener;
    /**
     * Kept for the activity-alive check in show and as the host context for opening the policy
     * pages.
     */
    private final Context context;

    public BottomStayTipsDialog(Context mContext) {
        super(mContext, R.style.main_permission_dialog);
        context = mContext;
        setContentView(R.layout.layout_stay_tips_dialog2);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键
                    return true;
                }

                return false;
            }
        });
        // Each button is looked up by id and wired only if the layout has it; a missing one is
        // simply not clickable.
        TextView disagreeButton = findViewById(R.id.btn_disagree);
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(this);
        }
        TextView agreeButton = findViewById(R.id.btn_agree);
        if (agreeButton != null) {
            agreeButton.setOnClickListener(this);
        }
        // Must follow setContentView, because setupPrivacyText looks up tv_tips_content in the
        // inflated layout.
        setupPrivacyText();
        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(false);

            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int padding = ScreenUtils.dip2px(context, 43.0f);
            // Width is the full display width in pixels, for example 1080 on a 1080-pixel-wide
            // screen, so with bottom gravity the dialog spans edge to edge.
            lp.width = size.x;
            window.setAttributes(lp);
        }
    }

    public final Context getHostContext() {
        return this.context;
    }

    /**
     * Attaches the two clickable spans at fixed character offsets, so the offsets must line up
     * with privacy_stay_tips_content; a range past the text's end makes setSpan throw.
     */
    private final void setupPrivacyText() {
        SpannableString tipsText = new SpannableString(context.getResources().getText(R.string.privacy_stay_tips_content));
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            public void onClick(View widget) {
                SettingActivity.openWebPage(BottomStayTipsDialog.this.getHostContext(), "https://www.apphost.example/policy/app/privacy.html");
            }

            // Replaces the default link look with the color #4C84FF and no underline.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4C84FF"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            public void onClick(View widget) {
                SettingActivity.openWebPage(BottomStayTipsDialog.this.getHostContext(), "https://www.apphost.example/policy/app/user_privacy.html");
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4C84FF"));
                ds.setUnderlineText(false);
            }
        };
        // Two six-character ranges, 24–30 and 31–37.
        tipsText.setSpan(privacyPolicySpan, 24, 30, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipsText.setSpan(userAgreementSpan, 31, 37, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView textView = findViewById(R.id.tv_tips_content);
        if (textView != null) {
            textView.setText(tipsText);
        }
        TextView textView2 = findViewById(R.id.tv_tips_content);
        // LinkMovementMethod routes taps on the text to the spans' onClick; without it the spans
        // would be colored but would not respond.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        // When the host fails UiUtils.isActivityAlive, nothing is shown and no show event is
        // logged.
        if (UiUtils.isActivityAlive(context)) {
            super.show();
            Analytics.logShow("PrivacyAlertConfirm","","","");
        }
    }

    @Override
    public void dismiss() {
        // Any Throwable from the framework dismiss is swallowed, so callers, including onClick,
        // never see it.
        try {
            super.dismiss();
        } catch (Throwable t) {
        }
    }

    public void setListener(BottomStayTipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, matches neither button, and still falls through to dismiss.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.btn_disagree) {
            if (listener != null) {
                listener.onReject();
            }
            Analytics.logClick("PrivacyAlertConfirmExit","","","");
        } else if (viewId != null && viewId.intValue() == R.id.btn_agree) {
            if (listener != null) {
                listener.onAgree();
            }
            Analytics.logClick("PrivacyAlertConfirmAgree","","","");
        }
        // Runs after the listener call, so the listener still sees the dialog showing.
        dismiss();
    }

    public interface BottomStayTipsListener {
        void onAgree();
        void onReject();
    }
}
