/*
 * Overlay permission used when OemPermissionRouter matches no vendor ROM. request marks the result
 * as a permission-info jump and passes an almost empty intent to jumpToSettings, which fills in
 * the overlay screen on API 23+.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.talleren.lib.permission.JumpResult;

final class GenericOverlayPermission extends BaseOverlayPermission {

    @Override
    public boolean request(Activity activity, String action) {
        Intent intent = new Intent();
        intent.putExtra("packagename", activity.getPackageName());
        result = JumpResult.TO_PERMISSION_INFO;
        // If this launch throws, jumpToSettings changes result to TO_SETTING and opens the app
        // settings.
        jumpToSettings(activity, intent);
        return true;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        // canDrawOverlays on API 23+, the base app-op check on 21–22, and granted on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return checkOverlayOp(context);
        }
        return true;
    }
}
