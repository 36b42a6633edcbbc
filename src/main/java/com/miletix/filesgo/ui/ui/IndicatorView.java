/*
 * Draws count circles whose radius is half the view height, centred as a row with three radii
 * between neighbouring centres. The setters only store the value and redraw.
 */
package com.miletix.filesgo.ui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot is filled white, the others grey.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int currentIndex;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        // For width 100, height 10 and 3 dots: r is 5, centres are 15 apart, start is (100 - 45) /
        // 2 + 5 = 32.5, and the centres fall at 32.5, 47.5 and 62.5.
        float start = (getWidth() - count * r * 3) / 2f + r;
        for (int i = 0; i < count; i++) {
            // An index outside 0 to count - 1 leaves every dot grey.
            paint.setColor(i == currentIndex ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + i * r * 3, r, r, paint);
        }
    }
}
