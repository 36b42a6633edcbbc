/*
 * Page-turning guide for camera access. It supplies only the camera name; the description and
 * manager name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class CameraPermissionGuide extends SystemManagerPermissionGuide {

    public CameraPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_camera);
    }
}
