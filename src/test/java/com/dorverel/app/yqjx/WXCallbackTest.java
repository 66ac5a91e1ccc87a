/*
 * Feeds WeChat responses into the app's WeChat callback activities the way WeChat would: the SDK's
 * own sender builds the intent from a context that reports WeChat's package, and the captured
 * intent starts the activity under Robolectric. Each test is subscribed to the default EventBus,
 * so the event codes the callbacks post are collected in order and compared with toasts, activity
 * results, PayUtils' static fields and the pages that are started.
 */
package com.dorverel.app.yqjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorverel.app.lib_base.eventbus.EventMessage;
import com.dorverel.app.lib_base.pay.O2OPayResultActivity;
import com.dorverel.app.lib_base.pay.PayUtils;
import com.dorverel.app.yqjx.wxapi.WXEntryActivity;
import com.dorverel.app.yqjx.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WXCallbackTest extends AppTestCase {
    /**
     * Filled on the posting thread, since EventBus's default thread mode delivers synchronously,
     * so the codes are already present when deliver returns.
     */
    public final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Registers before each test and unregisters after it; the default bus is shared across
        // tests, and registering the same subscriber twice throws.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** WeChat's part: its SDK's sender, run as WeChat, starts the app's callback with the response. */
    private <T extends Activity> T deliver(Class<T> activity, BaseResp resp) {
        // toBundle writes the response's fields, so the callback activity can rebuild the same
        // response type.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Intent[] sent = new Intent[1];
        // Reports WeChat's package name and captures the intent instead of starting it, so the
        // test can build the activity from it.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = activity.getName();
        args.bundle = bundle;
        args.launchMode = 0; // a plain startActivity, not a PendingIntent
        MMessageActV2.send(wechat, args);
        // If send never called startActivity, sent[0] stays null and the activity gets a null
        // intent.
        return Robolectric.buildActivity(activity, sent[0]).setup().get();
    }

    /**
     * Keeps only the event codes, in the order they were posted.
     */
    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        events.forEach(event -> codes.add(event.getCode()));
        return codes;
    }

    @Test
    public void loginAndShareResultsReachTheApp() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "auth-code";
        // A successful login finishes the callback and posts code 2001 with the auth code as its
        // data.
        assertTrue(deliver(WXEntryActivity.class, auth).isFinishing());
        assertEquals(2001, events.get(0).getCode());
        assertEquals("auth-code", events.get(0).getData());

        // A cancelled login shows a toast and posts no event, so the event count stays at one.
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        deliver(WXEntryActivity.class, auth);
        assertEquals("你已取消微信登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());

        // A default share response has errCode 0, which gives result code 200 with share=success
        // in the result intent.
        WXEntryActivity share = deliver(WXEntryActivity.class, new SendMessageToWX.Resp());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf(share).getResultCode());
        assertEquals("success", shadowOf(share).getResultIntent().getStringExtra("share"));
    }

    @Test
    public void aPaymentIsReportedByEvents() {
        // A default PayResp has errCode 0, so the payment counts as a success and posts 6000 and
        // then 6001.
        WXPayEntryActivity pay = deliver(WXPayEntryActivity.class, new PayResp());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PayUtils.ERR_CODE);
        assertEquals(List.of(6000, 6001), codes());
        assertTrue(pay.isFinishing());
    }

    private JsonObject payO2O(int errCode, String status) {
        // Sets the static O2O fields that the pay callback reads; the callback resets the flag and
        // the order number, and those resets are checked below.
        PayUtils.IS_O2O_PAY = true;
        PayUtils.O2O_PAY_ORDER_NO = "O2O2026";
        PayUtils.TYPE = "1";
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        deliver(WXPayEntryActivity.class, resp);
        assertEquals(errCode, PayUtils.ERR_CODE);
        assertFalse(PayUtils.IS_O2O_PAY);
        assertEquals("", PayUtils.O2O_PAY_ORDER_NO);
        // An O2O payment posts only 6001 and opens the O2O result page instead of posting 6000.
        assertEquals(List.of(6001), codes());
        Intent result = nextStarted();
        assertEquals("支付订单", result.getStringExtra("title"));
        O2OPayResultActivity page = Robolectric.buildActivity(O2OPayResultActivity.class, result).setup().get();
        assertEquals(status, ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("订单号：O2O2026", ((TextView) page.findViewById(R.id.tv_order)).getText().toString());
        // Returns the payload the callback put in the result intent, so each test can check its
        // status and type.
        return JsonParser.parseString(result.getStringExtra("json")).getAsJsonObject();
    }

    @Test
    public void aPaidO2OOrderOpensItsResultPage() {
        JsonObject json = payO2O(0, "支付成功");
        assertEquals("success", json.get("status").getAsString());
        assertEquals("1", json.get("type").getAsString());
    }

    @Test
    public void aCancelledO2OPaymentOpensItsResultPageAsFailed() {
        // errCode -2 is ERR_USER_CANCEL, which gives the "fail" status, the failure text and a
        // toast.
        assertEquals("fail", payO2O(-2, "支付失败").get("status").getAsString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
