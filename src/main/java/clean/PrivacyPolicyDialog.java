/*
 * Full-screen consent page showing policy text with two tappable agreement links, a highlighted
 * title, and two buttons that forward to a PolicyDialogListener without closing the dialog. When
 * startProgress is called, it hides the text and buttons and plays a 3.9 s sequence. That sequence
 * runs the rocket view, a 0–100% counter with a progress bar, and four status lines that slide in
 * one after another. Back presses are consumed and outside taps do not cancel, so closing is left
 * to the caller.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baselib.utils.DensityUtils;
import com.baselib.utils.NavigationBarUtils;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.QuickRocketView;
import com.miletix.filesgo.ui.setting.SettingActivity;

/**
 * 初始化时的隐私政策弹框
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener{
    private final TextView secondaryButton;
    private final TextView primaryButton;
    private final TextView policyContent;
    private final TextView progressText;
    private final TextView progressDesc;
    private final QuickRocketView rocketView;
    private final ProgressBar progressBar;
    private PolicyDialogListener listener;
    private final Context context;
    /**
     * Null until startProgress runs; kept so onDetachedFromWindow can cancel it.
     */
    private ValueAnimator progressAnimator;

    /**
     * Paired by index with readyIcons. Both arrays need the same length, because messages are read
     * using a bound checked against readyIcons.
     */
    private static final String[] readyMessages = {"加速引擎已就绪","清理引擎已就绪","杀毒引擎已就绪","省电降温已就绪"};
    private static final int[] readyIcons = {R.drawable.splash_icon_boost,R.drawable.splash_icon_clean, R.drawable.splash_icon_anti, R.drawable.splash_icon_battery};
    /**
     * Index of the status line now animating. It is advanced after each step and never reset, so
     * the sequence plays once per dialog instance.
     */
    private int messageIndex;

    public PrivacyPolicyDialog(Context context) {
        super(context, com.quanmin.master.R.style.dialog);

        setContentView(R.layout.layout_policy_third_dialog);

        this.context = context;

        // A transparent background together with the MATCH_PARENT layout below lets the content
        // fill the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Before KitKat only a fullscreen flag is set; from KitKat on, translucent status and
        // navigation bars let the content draw behind them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        rocketView = findViewById(R.id.policy_rocket);
        progressText = findViewById(R.id.tv_progress);
        progressDesc = findViewById(R.id.tv_progress_desc);
        progressBar = findViewById(R.id.init_welcome_progressbar);
        primaryButton = findViewById(R.id.tv_ok_confirm);
        secondaryButton = findViewById(R.id.tv_cancel_confirm);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        policyContent = findViewById(R.id.tv_policy_content);
        // The builder wraps the same string that setClickableSpan searches, so the found offsets
        // line up with the spans.
        String policyStr = getContext().getString(R.string.policy_content);
        SpannableStringBuilder sb = new SpannableStringBuilder(policyStr);
        setClickableSpan(sb, policyStr, "《隐私协议》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SettingActivity.openWebPage(context, "https://www.apphost.example/policy/app/privacy.html");
            }
        });
        setClickableSpan(sb, policyStr, "《用户协议》", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SettingActivity.openWebPage(context, "https://www.apphost.example/policy/app/user_privacy.html");
            }

        });
        policyContent.setText(sb);
        // Needed for taps on the spans to reach their onClick.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());

        String openStr = context.getString(R.string.string_open_key);
        SpannableStringBuilder openSpan = new SpannableStringBuilder(openStr);
        // Colors the text from the first occurrence of 一键加速 to the end in opaque ARGB FF5C2CF8. If
        // the phrase is absent, indexOf returns -1 and setSpan throws.
        openSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5C2CF8")), openStr.indexOf("一键加速"), openStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView textView = findViewById(R.id.open_title);
        textView.setText(openSpan);
        setCanceledOnTouchOutside(false);

        int h = new NavigationBarUtils(context, true, true).getNavigationBarHeight();
        if (h > 0) {
            // override bottom margin
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) primaryButton.getLayoutParams();
            // Keeps the primary button 28dp above the navigation bar. For example, h = 126 px and
            // 28dp = 77 px give a 203 px margin.
            params.bottomMargin = h + DensityUtils.dp2px(this.context, 28.0F);
            primaryButton.setLayoutParams(params);
        }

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
    }

    @Override
    public void show() {
        // super.show() runs with no activity-alive check, and the show event is logged after it.
        super.show();
        Analytics.logShow("PrivacyAlert","","","");
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift.
     */
    public void startProgress() {
        policyContent.setVisibility(View.INVISIBLE);
        secondaryButton.setVisibility(View.INVISIBLE);
        primaryButton.setVisibility(View.INVISIBLE);

        // One duration drives both the rocket and the counter, so they finish together.
        long duration = 3900L;
        rocketView.start(duration);

        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt animates ints, so the value is an Integer from 0 to 100 that maps straight
                // onto the bar and the percent label.
                int value = (int) animation.getAnimatedValue();
                progressText.setText(value + "%");
                progressBar.setProgress(value);
            }
        });
        progressAnimator.setDuration(duration);
        progressAnimator.start();
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The status lines run independently of the progress animator. Three 1000 ms steps plus a
        // final 200 ms step take 3.2 s, which fits inside the 3.9 s progress run.
        playMessageAnimation();
    }

    /**
     * Each step sets the text and icon on start, then slides progressDesc up from one view-height
     * below while fading it in over 200 ms. On its end, the set advances messageIndex and recurses
     * until all four lines have played.
     */
    private void playMessageAnimation() {
        ValueAnimator enterAnimator = ValueAnimator.ofFloat(0, 1);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                progressDesc.setText(readyMessages[messageIndex]);
                progressDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(readyIcons[messageIndex], 0, 0, 0);
            }
        });
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                progressDesc.setTranslationY(progressDesc.getHeight() * (1 - fraction));
                progressDesc.setAlpha(fraction);
            }
        });
        enterAnimator.setDuration(200);


        AnimatorSet set = new AnimatorSet();
        // Only the last line, index 3, gets no exit animation, so it stays visible.
        if (messageIndex < readyIcons.length - 1) {
            ValueAnimator exitAnimator =  ValueAnimator.ofFloat(0, 1);
            exitAnimator.setStartDelay(800);
            exitAnimator.setDuration(200);
            exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    progressDesc.setTranslationY(progressDesc.getHeight() * fraction * -1);
                    progressDesc.setAlpha(1 - fraction);
                }
            });
            // Thanks to the exit's start delay, the two animations run in sequence: enter from 0
            // to 200 ms, exit from 800 to 1000 ms.
            set.playTogether(enterAnimator, exitAnimator);
        } else {
            set.playTogether(enterAnimator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                messageIndex++;
                if (messageIndex < readyIcons.length) {
                    playMessageAnimation();
                }
            }
        });
        set.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops counter and progress bar updates once the window is gone.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * Marks the first occurrence of span in basicStr. If it is absent, start is -1 and setSpan
     * throws, so both titles must appear in policy_content.
     */
    private void setClickableSpan(SpannableStringBuilder sb, String basicStr, String span, ClickableSpan clickableSpan) {
        int start = basicStr.indexOf(span);
        sb.setSpan(clickableSpan, start, start + span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public void setListener(PolicyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Neither branch dismisses, so the dialog stays up until the caller acts.
        int id = v.getId();
        if (id == R.id.tv_cancel_confirm) {
            if (listener != null) {
                listener.onAgree();
            }
        } else if (id == R.id.tv_ok_confirm) {
            if (listener != null) {
                listener.onReject();
            }
        }
    }

    public interface PolicyDialogListener {
        void onAgree();
        void onReject();
    }

}
