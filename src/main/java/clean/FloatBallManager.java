/*
 * Keeps one overlay view for the whole process, which shows two formatted sizes taken from two
 * scan summaries. Callers can pass in summaries at any time: each setter stores its summary and,
 * if the ball is on screen, posts a text refresh to the view's thread. show adds the view to the
 * window manager once and hide removes it. The ball field also serves as the flag that says
 * whether the ball is shown.
 */
package clean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.baselib.utils.SizeUtils;

/**
 * The float ball: a small view over other apps showing the sizes of the image and WeChat scan
 * summaries.
 */
public class FloatBallManager {
    /**
     * Created eagerly, so the stored summaries outlast any number of show and hide cycles.
     */
    private static final FloatBallManager instance = new FloatBallManager();
    private ScanResult.ScanSummary imageSummary;
    private ScanResult.ScanSummary weChatSummary;
    /**
     * Non-null exactly while the view is attached to the window manager.
     */
    private TextView ball;

    public static FloatBallManager getInstance() {
        return instance;
    }

    public void setImageSummary(ScanResult.ScanSummary summary) {
        imageSummary = summary;
        update();
    }

    public void setWeChatSummary(ScanResult.ScanSummary summary) {
        weChatSummary = summary;
        update();
    }

    /**
     * Calling show again while the ball is up does nothing. Adding an overlay window needs the
     * draw-over-other-apps permission, and without it addView throws.
     */
    public synchronized void show(Context context) {
        if (ball != null) {
            return;
        }
        ball = new TextView(context);
        ball.setBackgroundResource(com.miletix.filesgo.R.drawable.float_ball_bg);
        ball.setTextColor(Color.WHITE);
        ball.setPadding(16, 16, 16, 16);
        ball.setText(getText());
        // Apps may not use TYPE_PHONE for overlays from API 26 on, so TYPE_APPLICATION_OVERLAY is
        // used there. FLAG_NOT_FOCUSABLE keeps the ball from taking key focus away from the app
        // below it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the end edge (the right edge in left-to-right layouts) and centred vertically.
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(ball, lp);
    }

    public synchronized void hide() {
        // Removes the view through its own context, so hide works whatever context show was given.
        // Clearing ball afterwards lets a later show add a new view.
        if (ball != null) {
            ((WindowManager) ball.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(ball);
            ball = null;
        }
    }

    public String getText() {
        // A missing summary counts as zero bytes, so the text is valid before any scan has
        // reported.
        return AppContext.getContext().getString(com.miletix.filesgo.R.string.float_ball_text,
                SizeUtils.formatSize(imageSummary == null ? 0 : imageSummary.size),
                SizeUtils.formatSize(weChatSummary == null ? 0 : weChatSummary.size));
    }

    private synchronized void update() {
        // The view is read once under the lock, so the posted runnable keeps it even if hide
        // clears ball before the runnable runs. Posting moves setText to the view's thread, so the
        // setters may be called from any thread.
        final TextView view = ball;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setText(getText());
                }
            });
        }
    }
}
