/*
 * Centered consent prompt whose text holds two tappable ranges that open the privacy and
 * user-agreement pages via SettingActivity. Its agree and disagree buttons notify a
 * StayTipsListener and then close the dialog. Everything is built in the constructor. Back presses
 * are consumed and outside taps are ignored, so the user leaves only through a button. show is
 * skipped when the host fails UiUtils.isActivityAlive, and dismiss swallows any failure.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public final class StayTipsDialog extends Dialog implements View.OnClickListener{

    /**
     * May stay null; button taps then only dismiss.
     */
    private StayTipsListener listener;
    private final Context context;

    public StayTipsDialog(Context mContext) {
        super(mContext, R.style.main_permission_dialog);
        context = mContext;
        setContentView(R.layout.layout_stay_tips_dialog);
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
        // Only the buttons present in the layout are wired.
        TextView disagreeButton = findViewById(R.id.btn_disagree);
        if (disagreeButton != null) {
            disagreeButton.setOnClickListener(this);
        }
        TextView agreeButton = findViewById(R.id.btn_agree);
        if (agreeButton != null) {
            agreeButton.setOnClickListener(this);
        }
        // Must follow setContentView, since it looks up tv_tips_content.
        setupPrivacyText();
        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(false);
            window.setGravity(Gravity.CENTER_VERTICAL);

            WindowManager.LayoutParams lp = window.getAttributes();
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int padding = ScreenUtils.dip2px(context, 43.0f);
            // Leaves 43dp on each side. If dip2px gives 118 px, a 1080 px display yields an 844 px
            // wide dialog.
            lp.width = size.x - ((padding) * 2);
            window.setAttributes(lp);
        }
    }

    public final Context getHostContext() {
        return this.context;
    }

    /**
     * The span offsets are fixed, so they must line up with privacy_stay_tips_content; a range
     * past the text's end makes setSpan throw.
     */
    private final void setupPrivacyText() {
        SpannableString tipsText = new SpannableString(context.getResources().getText(R.string.privacy_stay_tips_content));
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            public void onClick(View widget) {
                SettingActivity.openWebPage(StayTipsDialog.this.getHostContext(), "https://www.apphost.example/policy/app/privacy.html");
            }

            // The link color comes from the color_main resource, read on each draw, and the
            // underline is removed.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(StayTipsDialog.this.getHostContext().getResources().getColor(com.quanmin.master.R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            public void onClick(View widget) {
                SettingActivity.openWebPage(StayTipsDialog.this.getHostContext(), "https://www.apphost.example/policy/app/user_privacy.html");
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(StayTipsDialog.this.getHostContext().getResources().getColor(com.quanmin.master.R.color.color_main));
                ds.setUnderlineText(false);
            }
        };
        // Two six-character ranges, 25–31 and 32–38.
        tipsText.setSpan(privacyPolicySpan, 25, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipsText.setSpan(userAgreementSpan, 32, 38, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView textView = findViewById(R.id.tv_tips_content);
        if (textView != null) {
            textView.setText(tipsText);
        }
        TextView textView2 = findViewById(R.id.tv_tips_content);
        // Without LinkMovementMethod the spans would render but would not respond to taps.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        if (UiUtils.isActivityAlive(context)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any Throwable is swallowed, so the dismiss at the end of onClick never throws.
            super.dismiss();
        } catch (Throwable t) {
        }
    }


    public void setListener(StayTipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null view matches neither id but still leads to dismiss.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.btn_disagree) {
            if (listener != null) {
                listener.onReject();
            }
        } else if (viewId != null && viewId.intValue() == R.id.btn_agree) {
            if (listener != null) {
                listener.onAgree();
            }
        }
        // Called after the listener, so the listener still sees the dialog showing.
        dismiss();
    }

    public interface StayTipsListener {
        void onAgree();
        void onReject();
    }
}
