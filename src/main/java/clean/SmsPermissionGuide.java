/*
 * Reuses the system manager guide and only swaps in the SMS permission name, read through
 * AppContext.
 */
package clean;

import com.talleren.lib.permission.ui.R;

/**
 * System manager guide whose permission name is the SMS string.
 */
public final class SmsPermissionGuide extends SystemManagerPermissionGuide {

    public SmsPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_sms);
    }
}
