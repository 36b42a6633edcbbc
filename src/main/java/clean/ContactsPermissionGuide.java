/*
 * Page-turning guide for contacts access. It supplies only the contacts name; the description and
 * manager name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class ContactsPermissionGuide extends SystemManagerPermissionGuide {

    public ContactsPermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_contacts);
    }
}
