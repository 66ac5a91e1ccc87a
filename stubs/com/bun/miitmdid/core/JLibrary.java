package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MSA device-id SDK's entry, which is not served.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
        Log.i("JLibrary", "MSA stand-in: InitEntry");
    }
}
