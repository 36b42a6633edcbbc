/*
 * Page-turning guide for call-log access. It supplies only the name; the description and manager
 * name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class CallLogPermissionGuide extends SystemManagerPermissionGuide {

    public CallLogPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_call_log);
    }
}
