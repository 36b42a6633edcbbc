/*
 * Activity base that tints the status bar in onCreate, offers opt-out hooks for subclasses, and
 * has helpers for bar color and icon contrast.
 */
package com.baselib.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: tints the status bar unless the screen opts out.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsStatusBarTint()) {
            setStatusBarColor(0xFF5C2CF8);
        }
    }

    /**
     * These hooks default to true; a subclass returns false to opt out of that behavior.
     */
    public boolean needsLockCheck() {
        return true;
    }

    protected boolean needsStatusBarTint() {
        return true;
    }

    protected boolean needsSlideBack() {
        return true;
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setLightStatusBar(boolean light) {
        View decor = getWindow().getDecorView();
        // Reading the current flags first keeps the other system UI bits; only the
        // light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
