/*
 * Page-turning guide for placing phone calls. It supplies only the name; the description and
 * manager name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class CallPhonePermissionGuide extends SystemManagerPermissionGuide {

    public CallPhonePermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_call_phone);
    }
}
