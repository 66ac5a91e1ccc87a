package com.dorverel.app.yqjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import com.dorverel.app.lib_base.url.UrlConstants;
import com.dorverel.app.lib_base.util.DefaultConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestCase {
    @Test
    public void fetchesAndStoresTheSessionIdThenGoesOn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !"".equals(pref("APP_SID", "")));
        int timeDiff = (Integer) pref("APP_SID_TIME_DIFF", Integer.MIN_VALUE);
        assertTrue(Math.abs(timeDiff) <= 2);
        // the config requests that follow carry the sid and time the backend checks
        waitFor(() -> DefaultConfigUtil.getDefaultConfigUtil().getConfig() != null);
        assertNotNull(DefaultConfigUtil.getDefaultConfigUtil().getConfig().getData());
    }

    @Test
    public void aSessionIdAnswerOtherThan200ShowsItsMessage() {
        UrlConstants.getInstance().init(10086, "http://127.0.0.1:18080/unknown/", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未找到：unknown/api/sid", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals("", pref("APP_SID", ""));
    }

    @Test
    public void anUnreachableBackendShowsTheRequestError() {
        stopBackend();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
