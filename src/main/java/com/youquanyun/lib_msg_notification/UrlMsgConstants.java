package com.youquanyun.lib_msg_notification;

/**
 * The message module's server address, replaced by a chosen system at start-up.
 */
public class UrlMsgConstants {
    public static String BASE_URL = "";
}
