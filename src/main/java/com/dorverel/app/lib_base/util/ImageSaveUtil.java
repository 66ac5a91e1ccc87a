/*
 * Downloads an image asynchronously through the shared OkHttp client and writes it to the app's
 * private files/images folder.
 */
package com.dorverel.app.lib_base.util;

import android.content.Context;

import com.dorverel.app.lib_network.RequestCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class ImageSaveUtil {
    /**
     * Downloads the image on OkHttp's thread into files/images, named as the URL's last segment.
     */
    public static void saveImageToLocal(Context context, String url) {
        // A null or unparsable address is logged and ignored before any request is made.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            LogUtils.i("not an image address: " + url);
            return;
        }
        File dir = new File(context.getFilesDir(), "images");
        // enqueue returns at once. The caller gets no result, and failures are only logged.
        RequestCenter.CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("image not saved: " + url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response and its body on every path.
                try (Response r = response) {
                    // Only 2xx responses are saved. mkdirs creates files/images on the first save.
                    if (r.isSuccessful() && (dir.isDirectory() || dir.mkdirs())) {
                        File file = new File(dir, httpUrl.pathSegments().get(httpUrl.pathSize() - 1));
                        try (OutputStream out = new FileOutputStream(file)) {
                            // Reads the whole body into memory before writing.
                            out.write(r.body().bytes());
                        }
                    }
                }
            }
        });
    }
}
