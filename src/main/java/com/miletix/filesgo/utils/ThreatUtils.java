/*
 * Counts the AvDataManager entries that need attention but carry no threat level.
 */
package com.miletix.filesgo.utils;

import android.content.Context;

import com.cleanapp.av.lib.bean.AvInfo;

import clean.AvDataManager;

public class ThreatUtils {
    /**
     * Entries flagged for risky behaviour without a virus hit, not whitelisted: threats still to be
     * dealt with that VirusScanStatus.getThreatCount does not count.
     */
    public static int getPendingThreatCount(Context context) {
        int count = 0;
        for (AvInfo info : AvDataManager.getAvInfoList()) {
            // Either risk sign is enough, but any threatLevel other than 0 excludes the entry:
            // riskCount 3 with level 0 counts, with level 1 it does not.
            if ((info.riskType == 2 || info.riskCount > 0) && info.threatLevel == 0 && !info.whitelisted) {
                count++;
            }
        }
        return count;
    }
}
