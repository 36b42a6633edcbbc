/*
 * Page-turning guide for foreground location access. It supplies only the location name; the
 * description and manager name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class LocationPermissionGuide extends SystemManagerPermissionGuide {

    public LocationPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_location);
    }
}
