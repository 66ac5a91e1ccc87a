/*
 * Singleton that keeps the login page config as a Gson JsonObject. getConfig returns null before
 * init, and JSON that is not an object throws.
 */
package com.dorverel.app.lib_base.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Holds the login page config for the login screens.
 */
public class LogInConfigUtil {
    private static final LogInConfigUtil INSTANCE = new LogInConfigUtil();
    private JsonObject config;

    public static LogInConfigUtil getLogInConfigUtil() {
        return INSTANCE;
    }

    public void init(String json) {
        config = JsonParser.parseString(json).getAsJsonObject();
    }

    public JsonObject getConfig() {
        return config;
    }
}
