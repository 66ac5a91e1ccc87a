/*
 * Singleton that parses the default config with Gson into a DefaultConfigBean for later reads.
 * getConfig returns null before init.
 */
package com.dorverel.app.lib_base.util;

import com.dorverel.app.lib_base.bean.DefaultConfigBean;
import com.google.gson.Gson;

/**
 * Holds the platform's default config for the rest of the app.
 */
public class DefaultConfigUtil {
    private static final DefaultConfigUtil INSTANCE = new DefaultConfigUtil();
    private DefaultConfigBean config;

    public static DefaultConfigUtil getDefaultConfigUtil() {
        return INSTANCE;
    }

    public void init(String json) {
        // A null or empty string makes Gson return null, which leaves config null.
        config = new Gson().fromJson(json, DefaultConfigBean.class);
    }

    public DefaultConfigBean getConfig() {
        return config;
    }
}
