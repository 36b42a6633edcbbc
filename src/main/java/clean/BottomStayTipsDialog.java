package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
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

/**
 * Bottom-anchored, full-width privacy reminder. It blocks back and outside taps and logs its show
 * and button taps.
 */
public final class BottomStayTipsDialog extends Dialog implements View.OnClickListener{

    private BottomStayTipsListener listener;
    private final Context context;

    public BottomStayTipsDialog(Context mContext) {
        super(mContext, R.style.main_permission_dialog);
        context = mContext;
        setContentView(R.layout.layout_stay_tips_dialog2);
        setCanceledOnTouchOutside(false);
        // Back is consumed. Every other key gets default handling.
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
        TextView disagreeButton = (TextView)findViewById(R.id.btn_disagree);
        // Either button may be absent from the layout. A missing one is left unwired.
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(this);
        }
        TextView agreeButton = (TextView)findViewById(R.id.btn_agree);
        if (agreeButton != null) {
            agreeButton.setOnClickListener(this);
        }
        setupPrivacyText();
        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(false);

            // Sits at the bottom edge and spans the full display width with no side margin.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager m = window.getWindowManager();
            Display d = m.getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            int padding = ScreenUtils.dip2px(context, 43.0f);
            lp.width = size.x;
            window.setAttributes(lp);
        }
    }

    /**
     * Returns the context the dialog was built with. The link spans open pages with it.
     */
    public final Context getHostContext() {
        return this.context;
    }

    private final void setupPrivacyText() {
        // The link ranges below are fixed character offsets into privacy_stay_tips_content, so
        // rewording that string means moving them.
        SpannableString tipsText = new SpannableString(context.getResources().getText(R.string.privacy_stay_tips_content));
        ClickableSpan cs1 = new ClickableSpan() {
            public void onClick(View widget) {
                SettingActivity.openWebPage(BottomStayTipsDialog.this.getHostContext(), "https://www.apphost.example/policy/app/privacy.html");
            }

            public void updateDrawState(TextPaint ds) {
                // Link color is fixed here rather than read from resources, and links are drawn
                // without underline.
                ds.setColor(Color.parseColor("#4C84FF"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan cs2 = new ClickableSpan() {
            public void onClick(View widget) {
                SettingActivity.openWebPage(BottomStayTipsDialog.this.getHostContext(), "https://www.apphost.example/policy/app/user_privacy.html");
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4C84FF"));
                ds.setUnderlineText(false);
            }
        };
        // Two six-character ranges, 24–30 and 31–37. Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
        tipsText.setSpan(cs1, 24, 30, 18);
        tipsText.setSpan(cs2, 31, 37, 18);
        TextView textView = (TextView)findViewById(R.id.tv_tips_content);
        if (textView != null) {
            textView.setText(tipsText);
        }
        TextView textView2 = (TextView)findViewById(R.id.tv_tips_content);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        if (UiUtils.isActivityAlive(context)) {
            super.show();
            // Logged only when the dialog actually shows.
            Analytics.logShow("PrivacyAlertConfirm","","","");
        }
    }

    @Override
    public void dismiss() {
        try {
            // Failures are swallowed so a late dismiss on a detached window does not crash.
            super.dismiss();
        } catch (Throwable t) {
        }
    }

    public void setListener(BottomStayTipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null view matches neither id, and nothing is logged in that case.
        Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.btn_disagree) {
            BottomStayTipsListener confirmDialogListener = this.listener;
            if (confirmDialogListener != null) {
                confirmDialogListener.onReject();
            }
            // Logged after the listener runs, even when no listener is set.
            Analytics.logClick("PrivacyAlertConfirmExit","","","");
        } else if (valueOf != null && valueOf.intValue() == R.id.btn_agree) {
            BottomStayTipsListener confirmDialogListener2 = this.listener;
            if (confirmDialogListener2 != null) {
                confirmDialogListener2.onAgree();
            }
            Analytics.logClick("PrivacyAlertConfirmAgree","","","");
        }
        // Dismisses after every tap, matched or not.
        dismiss();
    }

    public interface BottomStayTipsListener {
        void onAgree();
        void onReject();
    }
}
