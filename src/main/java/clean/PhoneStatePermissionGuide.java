/*
 * Reuses the whole system manager guide and only swaps in the phone-state permission name, read
 * from the permission UI strings through AppContext.
 */
package clean;

import com.talleren.lib.permission.ui.R;

/**
 * System manager guide whose permission name is the phone state string.
 */
public final class PhoneStatePermissionGuide extends SystemManagerPermissionGuide {

    public PhoneStatePermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_phone_state);
    }
}
