/*
 * Keeps one eagerly created instance. setWXAppId creates the WeChat API object for the application
 * context and registers the app id with it; wxApi stays null until that call and is replaced by
 * each later call.
 */
package com.dorverel.app.lib_share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sharing to WeChat: registers the app id with WeChat's SDK.
 */
public class YMshare {
    private static final YMshare INSTANCE = new YMshare();
    private IWXAPI wxApi;

    public static YMshare getInstance() {
        return INSTANCE;
    }

    public void setWXAppId(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        wxApi.registerApp(appId);
    }
}
