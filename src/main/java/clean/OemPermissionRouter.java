/*
 * Picks one vendor-specific overlay permission when constructed and forwards every request and
 * check to it. After each request it copies the delegate's JumpResult into result, so callers read
 * the outcome from the router.
 */
package clean;

import android.app.Activity;
import android.content.Context;

import com.talleren.lib.permission.AbstractPermission;
import com.talleren.lib.permission.JumpResult;
import com.talleren.lib.permission.RomUtils;

public final class OemPermissionRouter extends AbstractPermission {

    /**
     * Stays TO_ERROR until the first request; after that it mirrors the delegate's result.
     */
    public JumpResult result = JumpResult.TO_ERROR;

    private final BaseOverlayPermission delegate;

    /**
     * The ROM checks run in this order and the first match wins. A device matching more than one
     * check gets the earlier branch; anything unmatched gets GenericOverlayPermission.
     */
    public OemPermissionRouter() {
        if (RomUtils.isHuawei()) {
            delegate = new HuaweiOverlayPermission();
        } else if (RomUtils.isVivo()) {
            delegate = new VivoOverlayPermission();
        } else if (RomUtils.isOemRom()) {
            delegate = new OemOverlayPermission();
        } else if (RomUtils.isMiui()) {
            delegate = new MiuiOverlayPermission();
        } else if (RomUtils.isMeizu()) {
            delegate = new MeizuOverlayPermission();
        } else if (RomUtils.is360()) {
            delegate = new SettingsOverlayPermission();
        } else {
            delegate = new GenericOverlayPermission();
        }
    }

    @Override
    public boolean request(Activity activity, String action) {
        boolean result = delegate.request(activity, action);
        // Read after request so that any fallback the delegate took, such as TO_SETTING, is what
        // the router reports.
        this.result = delegate.getResult();
        return result;
    }

    @Override
    public boolean isGranted(Context context, String action) {
        return delegate.isGranted(context, action);
    }
}
