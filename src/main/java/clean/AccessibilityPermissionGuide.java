/*
 * Builds the guide shown for the accessibility permission. Its description fills a template with
 * this guide's own permission name, the title comes from the shared reset-guide base, and the
 * guide type is CLICK.
 */
package clean;

import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.R;

public final class AccessibilityPermissionGuide extends PermissionGuideBase {

    public AccessibilityPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getDescription() {
        return AppContext.getInstance().getString(R.string.permission_ui_click_open_permission, getPermissionName());
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_accessibility);
    }

    @Override
    public GuideType getGuideType() {
        return GuideType.CLICK;
    }
}
