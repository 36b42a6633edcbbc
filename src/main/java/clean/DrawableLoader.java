/*
 * Looks up drawables and strings through the app-wide context from AppContext, so callers need no
 * context of their own.
 */
package clean;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources of the app by id, without a context at hand.
 */
public class DrawableLoader {

    public static Drawable load(int resId) {
        return ContextCompat.getDrawable(AppContext.getContext(), resId);
    }

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
