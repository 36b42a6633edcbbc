/*
 * Supplies the texts and the CLICK guide type for the draw-over-other-apps permission, reading
 * every string through AppContext.
 */
package clean;

import com.talleren.lib.permission.ui.GuideType;
import com.talleren.lib.permission.ui.R;

/**
 * Guide for drawing over other apps. Its settings screen shows the switch at once, so the description has only the
 * permission name.
 */
public final class OverlayPermissionGuide extends PermissionGuideBase {

    public OverlayPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getDescription() {
        // Fills the click-to-open template with the overlay name from getPermissionName, so both
        // texts always use the same name.
        return AppContext.getInstance().getString(R.string.permission_ui_click_open_permission, getPermissionName());
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_overlay);
    }

    @Override
    public GuideType getGuideType() {
        // CLICK fits a settings screen that shows the switch straight away.
        return GuideType.CLICK;
    }
}
