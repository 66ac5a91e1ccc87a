/*
 * Login requests made through RequestCenter with the application context. getInstance builds a new
 * object on each call, so callers share nothing. getAgrement sends the key as the query parameter
 * key to api/agreement and hands the parsed AgreementBean to the listener.
 */
package com.dorverel.app.lib_login.model;

import android.content.Context;

import com.dorverel.app.lib_login.bean.AgreementBean;
import com.dorverel.app.lib_network.OnLoadListener;
import com.dorverel.app.lib_network.RequestCenter;

public class LoginService {
    private final Context context;

    private LoginService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LoginService getInstance(Context context) {
        return new LoginService(context);
    }

    /**
     * Fetches the agreement stored under the key.
     */
    public void getAgrement(String key, OnLoadListener<AgreementBean> listener) {
        RequestCenter.get(context, "api/agreement", AgreementBean.class, listener, "key", key);
    }
}
