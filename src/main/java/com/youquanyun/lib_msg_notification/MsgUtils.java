/*
 * Registers the message notification channel under CHANNEL_ID. Channels exist only from API 26,
 * Android 8.0, so on older versions initMsg does nothing. Calling it again with the same id does
 * not add a second channel.
 */
package com.youquanyun.lib_msg_notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Message notifications: creates their channel.
 */
public class MsgUtils {
    public static final String CHANNEL_ID = "msg_notification";
    private static final MsgUtils INSTANCE = new MsgUtils();

    public static MsgUtils getInstance() {
        return INSTANCE;
    }

    public void initMsg(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
