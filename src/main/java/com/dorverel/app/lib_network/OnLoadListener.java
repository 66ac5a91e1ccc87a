package com.dorverel.app.lib_network;

/**
 * Result of a request, always called on the main thread. fail gets an OkHttpException.
 */
public interface OnLoadListener<T> {
    void success(T bean);

    void fail(Object error);
}
