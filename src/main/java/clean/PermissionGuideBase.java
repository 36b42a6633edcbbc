/*
 * Base for the permission guides; every subclass shares the reset-guide title read from app
 * resources.
 */
package clean;

import com.talleren.lib.permission.ui.PermissionItem;
import com.talleren.lib.permission.ui.R;

abstract class PermissionGuideBase extends PermissionItem {

    public PermissionGuideBase(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getTitle() {
        return AppContext.getInstance().getString(R.string.permission_ui_reset_guide_title);
    }
}
