package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JVerification SDK's callback (the SDK is not served): a code and its result.
 */
public interface RequestCallback<T> {
    void onResult(int code, T result);
}
