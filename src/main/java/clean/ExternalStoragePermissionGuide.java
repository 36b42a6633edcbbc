/*
 * Page-turning guide for external storage access. It supplies only the storage name; the
 * description and manager name come from SystemManagerPermissionGuide.
 */
package clean;

import com.talleren.lib.permission.ui.R;

public final class ExternalStoragePermissionGuide extends SystemManagerPermissionGuide {

    public ExternalStoragePermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_external_storage);
    }
}
