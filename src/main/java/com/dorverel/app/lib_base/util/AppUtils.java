package com.dorverel.app.lib_base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AppUtils {
    private static int bizid;
    private static String deviceId;

    public static void setBizid(int id) {
        bizid = id;
    }

    /**
     * Reads the device id (ANDROID_ID) and keeps it for the requests. Called only after consent.
     */
    public static String getIMEI(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /** The device id read by getIMEI, or null before it. */
    public static String getDeviceId() {
        return deviceId;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
