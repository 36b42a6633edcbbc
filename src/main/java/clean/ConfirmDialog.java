/*
 * Minimal dialog that forwards taps on tv_ok_confirm and tv_cancel_confirm to a
 * ConfirmDialogListener and then dismisses. show is skipped when the host fails
 * UiUtils.isActivityAlive, and failures during dismiss are swallowed.
 */
package clean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.baselib.utils.UiUtils;
import com.miletix.filesgo.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private ConfirmDialogListener listener;


    @Override
    public void show() {
        if (UiUtils.isActivityAlive(context)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {
        }
    }

    public void onClick(View v) {
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tv_ok_confirm) {
            if (listener != null) {
                listener.onReject();
            }
        } else if (viewId != null && viewId.intValue() == R.id.tv_cancel_confirm) {
            if (listener != null) {
                listener.onAgree();
            }
        }
        // Every tap reaches this call, even one on an unrecognised id.
        dismiss();
    }

    /**
     * Uses the default dialog theme; the context is kept only for the activity-alive check in
     * show.
     */
    protected ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface ConfirmDialogListener {
        void onAgree();

        void onReject();
    }

}
