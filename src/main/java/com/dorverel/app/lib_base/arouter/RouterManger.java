package com.dorverel.app.lib_base.arouter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterManger {
    public static final String FLAG = "flag";
    public static final String JSON = "json";
    public static final String TITLE = "title";

    /**
     * Opens the page at the route, handing it the flag, the JSON and the title as extras.
     */
    public static void startActivity(Context context, String path, boolean flag, String json, String title) {
        ARouter.getInstance().build(path)
                .withBoolean(FLAG, flag)
                .withString(JSON, json)
                .withString(TITLE, title)
                .navigation(context);
    }
}
