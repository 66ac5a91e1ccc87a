package com.dorverel.app;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. Keeps the application context for the modules and SDKs that ask
 * for it.
 */
public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
