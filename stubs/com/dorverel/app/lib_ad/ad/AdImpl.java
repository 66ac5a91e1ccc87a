package com.dorverel.app.lib_ad.ad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad module, whose ad SDKs can't be had here.
 */
public class AdImpl {
    public static void init(Context context, String appId) {
        Log.i("AdImpl", "ad stand-in: init " + appId);
    }
}
