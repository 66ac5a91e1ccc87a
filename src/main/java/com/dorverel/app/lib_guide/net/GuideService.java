/*
 * Fetches the default config and the login config through RequestCenter and hands the parsed beans
 * to the caller's listener. A new instance is made per call.
 */
package com.dorverel.app.lib_guide.net;

import android.content.Context;

import com.dorverel.app.lib_base.bean.DefaultConfigBean;
import com.dorverel.app.lib_guide.bean.LoginConfigBean;
import com.dorverel.app.lib_network.OnLoadListener;
import com.dorverel.app.lib_network.RequestCenter;

/**
 * Fetches the platform's configs that start-up needs.
 */
public class GuideService {
    private final Context context;

    private GuideService(Context context) {
        // Keeps the application context, so an Activity passed in is not held by requests still in
        // flight.
        this.context = context.getApplicationContext();
    }

    public static GuideService getGuideService(Context context) {
        return new GuideService(context);
    }

    public void getDefaultConfig(OnLoadListener<DefaultConfigBean> listener) {
        // The response is parsed as a DefaultConfigBean, the type DefaultConfigUtil also uses.
        RequestCenter.get(context, "api/default_config", DefaultConfigBean.class, listener);
    }

    public void getLogInConfig(OnLoadListener<LoginConfigBean> listener) {
        RequestCenter.get(context, "api/login_config", LoginConfigBean.class, listener);
    }
}
