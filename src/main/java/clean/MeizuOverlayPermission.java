/*
 * Opens and checks the overlay permission on Meizu devices. request targets the platform overlay
 * screen on API 23+ and the Meizu security app's action below that. If the launch throws, it
 * reports and passes the intent to jumpToSettings.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.StatsReporter;

final class MeizuOverlayPermission extends BaseOverlayPermission {

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        intent.putExtra("packagename", activity.getPackageName());
        result = JumpResult.TO_PERMISSION_INFO;
        // Below API 23 only the action is set, so the system resolves whichever activity handles
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        } else {
            intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
        }

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            StatsReporter.report("oem_jump_window_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
            // If this second launch also fails, jumpToSettings sets result to TO_SETTING and opens
            // the app settings.
            jumpToSettings(activity, intent);
        }
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // Only the app-op check is used, even on API 23+; before 21 the permission counts as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkOverlayOp(context);
        }
        return true;
    }
}
