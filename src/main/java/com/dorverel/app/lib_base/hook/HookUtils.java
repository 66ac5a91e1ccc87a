package com.dorverel.app.lib_base.hook;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class HookUtils {
    /**
     * Wraps the WifiManager's system service in a proxy that logs, under the tag, each read of the
     * Wi-Fi connection info (where the MAC address comes from) with the caller's stack.
     */
    public static void hookMacAddress(String tag, Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            Field field = WifiManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object service = field.get(wifiManager);
            Class<?> type = Class.forName("android.net.wifi.IWifiManager");
            field.set(wifiManager, Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                if ("getConnectionInfo".equals(method.getName())) {
                    Log.i(tag, "getConnectionInfo: MAC address read", new Throwable());
                }
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
        } catch (Exception e) {
            Log.i(tag, "hookMacAddress failed: " + e);
        }
    }
}
