package com.dorverel.app.mall.base.collection;

import android.content.Context;

/**
 * The goods collection's helper; keeps the application context for its requests.
 */
public class CollectionUtils {
    private static final CollectionUtils INSTANCE = new CollectionUtils();
    private Context context;

    public static CollectionUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
