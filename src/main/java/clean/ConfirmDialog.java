package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.baselib.utils.UiUtils;
import com.miletix.filesgo.R;

/**
 * Forwards button taps to ConfirmDialogListener and dismisses after every tap.
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private ConfirmDialogListener listener;


    @Override
    public void show() {
        // Shows only when UiUtils.isActivityAlive accepts the stored context.
        if (UiUtils.isActivityAlive(context)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Failures are swallowed, so dismissing a dialog whose window is already gone does not
            // crash.
            super.dismiss();
        } catch (Throwable t) {
        }
    }

    public void onClick(View v) {
        // A null view matches neither branch, and the dialog still dismisses.
        Integer valueOf = v != null ? Integer.valueOf(v.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.tv_ok_confirm) {
            ConfirmDialogListener confirmDialogListener = this.listener;
            if (confirmDialogListener != null) {
                confirmDialogListener.onReject();
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.tv_cancel_confirm) {
            ConfirmDialogListener confirmDialogListener2 = this.listener;
            if (confirmDialogListener2 != null) {
                confirmDialogListener2.onAgree();
            }
        }
        dismiss();
    }

    protected ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface ConfirmDialogListener {
        void onAgree();

        void onReject();
    }

}
