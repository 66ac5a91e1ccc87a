package com.dorverel.app.lib_network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorverel.app.lib_base.url.UrlConstants;
import com.dorverel.app.lib_base.util.AppUtils;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the services' requests to the backend and parses the answers with Gson.
 */
public class RequestCenter {
    public static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * GET of base URL + path with the bizid, the session id, the device id and the time corrected
     * by the server's offset, then the given name and value pairs. Any code in the body goes to
     * success; the network, an HTTP error or a body that can't be parsed go to fail.
     */
    public static <T> void get(Context context, String path, Class<T> type, OnLoadListener<T> listener, String... params) {
        HttpUrl base = HttpUrl.parse(UrlConstants.getInstance().getBaseUrl() + path);
        if (base == null) {
            fail(listener, new OkHttpException(-1, "请求地址无效"));
            return;
        }
        int timeDiff = (Integer) SharedPreferencesUtils.get(context, "APP_SID_TIME_DIFF", 0);
        HttpUrl.Builder url = base.newBuilder()
                .addQueryParameter("bizid", String.valueOf(UrlConstants.getInstance().getBizid()))
                .addQueryParameter("sid", String.valueOf(SharedPreferencesUtils.get(context, "APP_SID", "")))
                .addQueryParameter("imei", AppUtils.getDeviceId())
                .addQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000 - timeDiff));
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new OkHttpException(-1, "网络连接失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        fail(listener, new OkHttpException(r.code(), "服务器错误：" + r.code()));
                        return;
                    }
                    T bean = new Gson().fromJson(r.body().string(), type);
                    HANDLER.post(() -> listener.success(bean));
                } catch (Exception e) {
                    fail(listener, new OkHttpException(-2, "数据解析失败"));
                }
            }
        });
    }

    private static void fail(OnLoadListener<?> listener, OkHttpException e) {
        HANDLER.post(() -> listener.fail(e));
    }
}
