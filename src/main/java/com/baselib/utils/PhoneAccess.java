/*
 * Static checks of phone-number access: three runtime permissions checked against the app context,
 * and carrier privileges through TelephonyManager.
 */
package com.baselib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import clean.AppContext;

/**
 * Whether the app may read the phone's own number: one of the phone permissions, or carrier
 * privileges.
 */
public class PhoneAccess {

    private static boolean granted(String permission) {
        return AppContext.getContext().checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadPhoneState() {
        return granted(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasReadSms() {
        return granted(Manifest.permission.READ_SMS);
    }

    public static boolean hasReadPhoneNumbers() {
        // READ_PHONE_NUMBERS exists only from Android O, so older versions answer false without
        // checking.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && granted(Manifest.permission.READ_PHONE_NUMBERS);
    }

    public static boolean hasCarrierPrivileges() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The version test runs first, so hasCarrierPrivileges (API 22) is never called on older
        // systems; a missing service also gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && tm != null && tm.hasCarrierPrivileges();
    }
}
