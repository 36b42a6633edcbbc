/*
 * Returns false from both the intercept handler and the touch handler, so the grid neither scrolls
 * nor consumes a tap, and every event goes back up to the card that contains it.
 */
package com.miletix.filesgo.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Preview grid inside a home card: it takes no touches, so a tap on it reaches the card row.
 */
public class MainRecyclerView extends RecyclerView {

    public MainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
