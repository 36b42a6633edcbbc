/*
 * Page-turning guide for calendar access. It supplies only the calendar name; the description and
 * manager name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class CalendarPermissionGuide extends SystemManagerPermissionGuide {

    public CalendarPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_calender);
    }
}
