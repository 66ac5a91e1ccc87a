/*
 * Checks MyApplication's start-up. Robolectric creates the application before each test, so the
 * first test sees the state before consent: the bizid and base URL are set and local storage
 * exists, but WeChat, the notification channel and the taoke and push services are untouched.
 * Storing APP_HAS_PERMISSION and calling onCreate again must then bring those up. The second test
 * stores a chosen system before rerunning onCreate.
 */
package com.dorverel.app.yqjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.provider.Settings;

import com.dorverel.app.lib_base.url.UrlConstants;
import com.dorverel.app.lib_base.util.AppUtils;
import com.dorverel.app.lib_base.util.SharedPreferencesUtils;
import com.dorverel.app.mobpush.MobPushServiceImpl;
import com.dorverel.app.taoke.TaokeInitService;
import com.youquanyun.lib_msg_notification.MsgUtils;
import com.youquanyun.lib_msg_notification.UrlMsgConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class MyApplicationTest extends AppTestCase {
    @Test
    public void startsUpBeforeAndAfterConsent() {
        MyApplication application = (MyApplication) app;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(10086, UrlConstants.getInstance().getBizid());
        assertEquals("http://127.0.0.1:18080/", UrlConstants.getInstance().getBaseUrl());
        assertTrue(app.getDatabasePath("app.db").exists());
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        assertNull(MyApplication.wxAppId);
        assertNull(notifications.getNotificationChannel(MsgUtils.CHANNEL_ID));
        assertNull(TaokeInitService.context);

        // The ANDROID_ID set here is what AppUtils.getDeviceId must return after onCreate.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SharedPreferencesUtils.put(app, "APP_HAS_PERMISSION", true);
        application.onCreate();
        assertEquals("wx1234567890abcdef", MyApplication.wxAppId);
        assertEquals("device-1", AppUtils.getDeviceId());
        assertNotNull(notifications.getNotificationChannel(MsgUtils.CHANNEL_ID));
        assertNotNull(TaokeInitService.context);
        assertNotNull(MobPushServiceImpl.context);

        // With the system font scale doubled, the application's resources must still report 1, so
        // the app keeps its own font scale.
        RuntimeEnvironment.setFontScale(2f);
        assertEquals(1f, application.getResources().getConfiguration().fontScale, 0);
        assertNotNull(application.getPictureSelectorEngine().createEngine());
        assertNotNull(application.getCameraXConfig());
    }

    @Test
    public void aStoredSystemChoiceReplacesTheManifestsAddress() {
        SharedPreferencesUtils.put(app, "CUSTOM_SYSTEM", true);
        // systemConfig holds the bizid first and the base URL second. onCreate must use both and
        // also copy the URL into UrlMsgConstants.
        SharedPreferencesUtils.put(app, "SYSTEM_SETTING_IP_INFO", "{\"systemConfig\":[\"7\",\"http://localhost:18080/\"]}");
        app.onCreate();
        assertEquals(7, UrlConstants.getInstance().getBizid());
        assertEquals("http://localhost:18080/", UrlConstants.getInstance().getBaseUrl());
        assertEquals("http://localhost:18080/", UrlMsgConstants.BASE_URL);

        // With the stored info empty but CUSTOM_SYSTEM still true, the bizid is expected to fall
        // back to 0.
        SharedPreferencesUtils.put(app, "SYSTEM_SETTING_IP_INFO", "");
        app.onCreate();
        assertEquals(0, UrlConstants.getInstance().getBizid());
    }
}
