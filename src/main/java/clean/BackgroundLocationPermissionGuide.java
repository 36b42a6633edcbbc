/*
 * Builds the guide shown for background location as a page-turning guide. Its description fills
 * one template with the system manager name first and the location name second. It reuses the
 * location name string that LocationPermissionGuide also shows.
 */
package clean;

import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.R;

public final class BackgroundLocationPermissionGuide extends PermissionGuideBase {

    public BackgroundLocationPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getDescription() {
        // Argument order matters: the background-tips template receives the manager name before
        // the permission name.
        return AppContext.getInstance().getString(R.string.permission_ui_background_tips, getManagerName(), getPermissionName());
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_location);
    }

    @Override
    public GuideType getGuideType() {
        return GuideType.TURN_PAGE_CLICK_PERMISSION;
    }

    @Override
    public String getManagerName() {
        return AppContext.getInstance().getString(R.string.permission_ui_system_manager);
    }
}
