/*
 * Shared page-turning guide for permissions granted through the system manager. Subclasses supply
 * only getPermissionName, which this class inserts into the description after the manager name.
 */
package clean;

import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.R;

abstract class SystemManagerPermissionGuide extends PermissionGuideBase {

    public SystemManagerPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getDescription() {
        // The manager name fills the first template slot and the subclass's permission name the
        // second.
        return AppContext.getInstance().getString(R.string.permission_ui_open_permission, getManagerName(), getPermissionName());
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
