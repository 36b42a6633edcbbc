/*
 * A plain Dialog whose only setup is applying the app's dialog style at construction.
 */
package clean;

import android.app.Dialog;
import android.content.Context;

/**
 * Tip dialog of the home page, closed when the page goes out of sight.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context, com.miletix.filesgo.R.style.dialog);
    }
}
