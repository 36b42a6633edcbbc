/*
 * Centered permission prompt with one access button and a description line, working in two modes
 * chosen by which setListener overload was used. With a Listener set, the access button calls
 * onConfirm and requests the overlay permission again while the dialog is still showing. Otherwise
 * the button asks for storage and phone-state permissions through GuideStyle, dismisses at once,
 * and reports the result to the PermissionGuideDialog.Listener. The context must be an Activity,
 * because initView casts it and the later calls use it as their host.
 */
package clean;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baselib.utils.UiUtils;
import com.k.permission.PermissionUtils;
import com.quanmin.master.R;
import com.talleren.lib.permission.PermissionCallback;
import com.talleren.lib.permission.PermissionChecker;
import com.talleren.lib.permission.ui.GuideStyle;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private TextView accessButton;
    private TextView descText;
    protected Activity activity;
    private PermissionGuideDialog.Listener listener;
    private Listener confirmListener;

    // The float-window dialog's listener: onConfirm on the access button, onCancel when cancelled.
    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public PermissionDialog(Context context) {
        super(context, R.style.dialog);
        initView( context);
        initWindow(context);
    }

    /**
     * With cancel true, a back press cancels the dialog and fires the OnCancelListener that
     * setListener(Listener) installs.
     */
    public PermissionDialog(Context context, boolean cancel) {
        super(context, R.style.dialog);
        initView( context);
        setCancelable(cancel);
        initWindow(context);
    }

    private void initView(Context context) {

        // Throws ClassCastException when the context is not an Activity.
        activity = (Activity) context;

        setContentView(com.miletix.filesgo.R.layout.layout_dialog_permission_in);
        accessButton = findViewById(com.miletix.filesgo.R.id.tv_access);
        descText = findViewById(com.cleanapp.av.R.id.tv_desc);
        accessButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Builds the text from string_permission_dialog_hint2, appends 和 plus the device-permission
     * title only while READ_PHONE_STATE is not granted, and formats the result into
     * string_permission_in_desc. Any text set through setMessage is overwritten.
     */
    public void updateDescription() {
        String string = activity.getString(com.miletix.filesgo.R.string.string_permission_dialog_hint2);
        String deviceInfo = "";
        if (!PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            deviceInfo = "和" + activity.getString(com.miletix.filesgo.R.string.string_permission_device_title);
        }

        String finalString = string + deviceInfo;
        descText.setText(activity.getString(com.miletix.filesgo.R.string.string_permission_in_desc,finalString));
    }

    private void initWindow( Context context) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // Leaves 43dp on each side. At density 2.75, dpToPx gives 237 px, so a 1080 px screen
        // yields an 843 px wide dialog.
        int marginPx = dpToPx(context, 43 * 2);
        p.width = context.getResources().getDisplayMetrics().widthPixels - marginPx;
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == com.miletix.filesgo.R.id.tv_access) {
            // Taps that UiUtils.isFastClick flags are dropped, so repeated taps do not stack
            // requests.
            if (UiUtils.isFastClick()) {
                return;
            }
            if (confirmListener != null) {
                // Stays open, asking for the overlay, until onConfirm finds it granted and dismisses.
                confirmListener.onConfirm();
                if (isShowing()) {
                    PermissionChecker.request(activity, PermissionChecker.PERMISSION_OVERLAY);
                }
                return;
            }
            // The dialog is dismissed right after the request starts and does not wait for the
            // result.
            requestPermissions(activity);

            dismiss();

        }
    }

    public void show() {
        if (UiUtils.isActivityAlive(activity)) {
            super.show();
        }
    }

    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {
        }

    }

    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating: 86dp at density 2.75 is
        // 236.5, which becomes 237.
        return (int) (value * scale + 0.5f);
    }

    public void setListener(PermissionGuideDialog.Listener listener) {
        this.listener = listener;
    }

    /**
     * Setting a Listener switches onClick to the overlay path. It also installs a cancel hook that
     * calls the listener without a null check, so pass a non-null listener.
     */
    public void setListener(final Listener listener) {
        this.confirmListener = listener;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    /**
     * Replaces the description outright; a later updateDescription overwrites it.
     */
    public void setMessage(CharSequence message) {
        descText.setText(message);
    }

    private void requestPermissions(Context context) {
        GuideStyle.requestPermissions(context, new PermissionCallback() {
            @Override
            public void onResult(boolean goSettingPage, String... rationale) {
                // Calls the base onResult first, then notifies the guide listener whatever the
                // outcome.
                super.onResult(goSettingPage, rationale);
                if (listener != null) {
                    listener.onPermissionResult();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

    }

}
