package com.dorverel.app.lib_base.util;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * Caches beans as Gson JSON in MMKV's default store.
 */
public class MmkvUtils {
    private static final MmkvUtils INSTANCE = new MmkvUtils();
    private final Gson gson = new Gson();

    public static MmkvUtils getInstance() {
        return INSTANCE;
    }

    public void encode(String key, Object value) {
        MMKV.defaultMMKV().encode(key, gson.toJson(value));
    }

    /** Returns null when nothing is stored under the key. */
    public <T> T decodeObject(String key, Class<T> type) {
        String json = MMKV.defaultMMKV().decodeString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
