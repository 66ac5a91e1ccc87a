/*
 * Each getInstance call makes a new service with the application context. getTempaterNav sends a
 * GET to api/nav with only RequestCenter's common parameters and parses the answer as
 * BottomTabBean. getTemplateInfo sends a GET to api/template with the id as key and preview as
 * preview, and parses the answer as CallBackBean. Results arrive through the listener.
 */
package com.youquanyun.lib_component.model;

import android.content.Context;

import com.dorverel.app.lib_network.OnLoadListener;
import com.dorverel.app.lib_network.RequestCenter;
import com.youquanyun.lib_component.bean.CallBackBean;
import com.youquanyun.lib_component.bean.template.BottomTabBean;

/**
 * Fetches the page templates built in the platform's editor.
 */
public class ComponentService {
    private final Context context;

    private ComponentService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ComponentService getInstance(Context context) {
        return new ComponentService(context);
    }

    public void getTempaterNav(OnLoadListener<BottomTabBean> listener) {
        RequestCenter.get(context, "api/nav", BottomTabBean.class, listener);
    }

    public void getTemplateInfo(String id, String preview, OnLoadListener<CallBackBean> listener) {
        RequestCenter.get(context, "api/template", CallBackBean.class, listener, "key", id, "preview", preview);
    }
}
