/*
 * Returns the device maker as the platform build info reports it.
 */
package clean;

import android.os.Build;

/**
 * Device facts.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
