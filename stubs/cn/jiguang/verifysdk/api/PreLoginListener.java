package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JVerification SDK's pre-login listener (the SDK is not served).
 */
public interface PreLoginListener {
    void onResult(int code, String content);
}
