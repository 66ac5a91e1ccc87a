/*
 * Singleton that holds the goods display settings as a Gson JsonObject. It starts empty, so
 * getConfig never returns null, even before init.
 */
package com.dorverel.app.lib_base.config;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Holds the goods display settings, the default config's "personalization" JSON.
 */
public class GoodsPersonalizationConfigUtil {
    private static final GoodsPersonalizationConfigUtil INSTANCE = new GoodsPersonalizationConfigUtil();
    private JsonObject config = new JsonObject();

    public static GoodsPersonalizationConfigUtil getGoodsPersonalizationConfigUtil() {
        return INSTANCE;
    }

    public void init(String personalization) {
        // A null or empty string resets to an empty object. JSON that is not an object makes
        // getAsJsonObject throw IllegalStateException.
        config = TextUtils.isEmpty(personalization) ? new JsonObject() : JsonParser.parseString(personalization).getAsJsonObject();
    }

    public JsonObject getConfig() {
        return config;
    }
}
