/*
 * Keeps the SystemManagerPermissionGuide behaviour and only supplies the display name, read from
 * the permission UI library's strings through the app context.
 */
package clean;

import com.talleren.lib.permission.ui.R;

/**
 * System manager guide whose permission name is the microphone string.
 */
public final class MicrophonePermissionGuide extends SystemManagerPermissionGuide {

    public MicrophonePermissionGuide(String permission) {
        super(permission);
    }

    @Override
    public CharSequence getPermissionName() {
        return AppContext.getInstance().getString(R.string.permission_ui_microphone);
    }
}
