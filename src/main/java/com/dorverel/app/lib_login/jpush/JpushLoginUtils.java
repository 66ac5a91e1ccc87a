package com.dorverel.app.lib_login.jpush;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * One-tap login through JVerification: pre-login tells whether it is available on this device.
 */
public class JpushLoginUtils {
    /** JVerification's code for a successful pre-login. */
    private static final int PRE_LOGIN_OK = 7000;
    private static JpushLoginUtils instance;
    private final Context context;
    private boolean oneTapLogin;

    private JpushLoginUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JpushLoginUtils getInstance(Context context) {
        if (instance == null) {
            instance = new JpushLoginUtils(context);
        }
        return instance;
    }

    public void jiguang_preLogin() {
        JVerificationInterface.preLogin(context, 5000, (code, content) -> oneTapLogin = code == PRE_LOGIN_OK);
    }
}
