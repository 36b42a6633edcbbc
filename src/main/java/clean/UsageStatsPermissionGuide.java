/*
 * Supplies the permission UI with the texts and guide style for the usage-access screen, reading
 * every string through AppContext's instance.
 */
package clean;

import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.R;

/**
 * Guide for usage access. Its settings screen shows the switch at once, so the description has only the
 * permission name.
 */
public final class UsageStatsPermissionGuide extends PermissionGuideBase {

    public UsageStatsPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getDescription() {
        // The description embeds the text from getPermissionName into the click-to-open string, so
        // both always name the permission the same way.
        return AppContext.getInstance().getString(R.string.permission_ui_click_open_permission, getPermissionName());
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_usage_stats);
    }

    @Override
    public GuideType getGuideType() {
        return GuideType.CLICK;
    }
}
