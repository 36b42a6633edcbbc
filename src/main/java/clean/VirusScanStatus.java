/*
 * Reads antivirus results for display: the saved state from preferences, and the threat count and
 * scan time from AvDataManager.
 */
package clean;

import android.content.Context;

import com.cleanapp.av.lib.bean.AvInfo;

/**
 * What the last antivirus scan stored, for the home row.
 */
public class VirusScanStatus {
    /** The scan state AvDataManager saved (0 to 6, see computeScanState). */
    public static int getStatus(Context context) {
        // Returns 0 when nothing has been saved yet.
        return PrefsUtils.getInt(context, "key_av_phone_state", 0);
    }

    /** Entries with a virus hit that are not whitelisted. */
    public static int getThreatCount() {
        int count = 0;
        for (AvInfo info : AvDataManager.getAvInfoList()) {
            // Whitelisted entries are excluded even when their threatLevel is above 0.
            if (info.threatLevel > 0 && !info.whitelisted) {
                count++;
            }
        }
        return count;
    }

    public static long getLastScanTime() {
        return AvDataManager.getLastScanTime();
    }
}
