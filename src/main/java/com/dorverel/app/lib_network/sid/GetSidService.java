/*
 * Each getInstance call makes a new service that holds the application context. getSid sends a GET
 * to api/sid with only RequestCenter's common parameters and no extra pairs, and parses the answer
 * as GetSidBean.
 */
package com.dorverel.app.lib_network.sid;

import android.content.Context;

import com.dorverel.app.lib_network.OnLoadListener;
import com.dorverel.app.lib_network.RequestCenter;

/**
 * Asks the backend for a session id and its time.
 */
public class GetSidService {
    private final Context context;

    private GetSidService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GetSidService getInstance(Context context) {
        return new GetSidService(context);
    }

    public void getSid(OnLoadListener<GetSidBean> listener) {
        RequestCenter.get(context, "api/sid", GetSidBean.class, listener);
    }
}
