/*
 * Requests screen-capture consent by starting the system capture intent for a result with request
 * code 10001. Nothing in this class stores the returned intent. isGranted only tests
 * projectionIntent, so it stays false until that field is assigned from outside.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.talleren.lib.permission.AbstractPermission;
import com.talleren.lib.permission.StatsReporter;

public final class MediaProjectionPermission extends AbstractPermission {

    /**
     * Starts null; a non-null value is the only thing isGranted treats as consent.
     */
    public Intent projectionIntent;

    @Override
    public boolean request(Activity activity, String action) {
        MediaProjectionManager projectionManager =
                (MediaProjectionManager) activity.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
        try {
            // The activity receiving the result must match on 10001 to tell this request apart
            // from its other results.
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(),
                    10001);
            return true;
        } catch (Exception e) {
            StatsReporter.report("jump_media_projection_error",
                    Build.BRAND + "_" + Build.MODEL,
                    Build.VERSION.RELEASE
            );
        }
        // Reached only when the launch threw; unlike the other permissions here, request then
        // returns false.
        return false;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        return projectionIntent != null;
    }
}
