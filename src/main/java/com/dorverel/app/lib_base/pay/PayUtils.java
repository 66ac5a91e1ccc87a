package com.dorverel.app.lib_base.pay;

/**
 * The state of the payment under way, shared by the pay screens and the WeChat callback.
 */
public class PayUtils {
    public static int ERR_CODE;
    public static boolean IS_O2O_PAY;
    public static String O2O_PAY_ORDER_NO = "";
    public static String TYPE = "";
}
