/*
 * Holds a public int flag and offers a static check. Storage permission is reported as needed only
 * when StorageConfig checks are enabled and WRITE_EXTERNAL_STORAGE is not granted.
 */
package clean;

import android.Manifest;
import android.content.Context;

import com.k.permission.PermissionUtils;

public class StorageGate {

	public int flag = 0;

	public StorageGate(int flag) {
		this.flag = flag;
	}

	public static boolean needsStoragePermission(Context context){
		if (StorageConfig.isCheckEnabled() && !PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
			return true;
		}
		return false;
	}

}
