package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JVerification one-tap sign-in SDK, which is not served: init reports success,
 * pre-login reports that one-tap login is unavailable here.
 */
public class JVerificationInterface {
    private static final String TAG = "JVerification";
    private static boolean debugMode;

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        callback.onResult(8000, "init success");
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (debugMode) {
            Log.d(TAG, "preLogin");
        }
        listener.onResult(7001, "one-tap login unavailable");
    }
}
