/*
 * Receives the WX SDK's payment result and passes it on through shared PayUtils state, a toast,
 * and either a route or an event. It handles both the launching intent and later ones through
 * onNewIntent, for when the activity is reused. For a payment response it records errCode and then
 * acts on the result: O2O payments open the result page with a JSON payload, while other
 * successful payments post event 6000. Afterwards it clears the O2O fields and posts event 6001.
 */
package com.dorverel.app.yqjx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.dorverel.app.lib_base.arouter.RouterManger;
import com.dorverel.app.lib_base.eventbus.EventBusUtils;
import com.dorverel.app.lib_base.eventbus.EventMessage;
import com.dorverel.app.lib_base.pay.PayUtils;
import com.dorverel.app.yqjx.MyApplication;
import com.dorverel.app.yqjx.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        // Unlike WXEntryActivity, no signature-check flag is passed. The api is kept in a field
        // because onNewIntent needs it.
        api = WXAPIFactory.createWXAPI(this, MyApplication.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest callback intent rather than the
        // one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The raw result code is kept in shared static state, where other code can read it
            // after this activity has finished.
            PayUtils.ERR_CODE = resp.errCode;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast toast = Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // For O2O payments the shared order number and type fill a JSON map with status,
                // order_no and type keys, which is handed to the "/store/o2opayresult" route.
                if (PayUtils.IS_O2O_PAY) {
                    Map map = new HashMap();
                    map.put("status", "success");
                    map.put("order_no", PayUtils.O2O_PAY_ORDER_NO);
                    map.put("type", PayUtils.TYPE);
                    RouterManger.startActivity(WXPayEntryActivity.this, "/store/o2opayresult", true, new Gson().toJson(map), "支付订单");
                } else {
                    // A successful non-O2O payment is signaled only through event 6000.
                    EventBusUtils.post(new EventMessage(6000));
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // A user cancel and any other error take the same path: a failure toast and, for
                // O2O, the result page with status "fail".
                Toast toast = Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (PayUtils.IS_O2O_PAY) {
                    Map map = new HashMap();
                    map.put("status", "fail");
                    map.put("order_no", PayUtils.O2O_PAY_ORDER_NO);
                    map.put("type", PayUtils.TYPE);
                    RouterManger.startActivity(WXPayEntryActivity.this, "/store/o2opayresult", true, new Gson().toJson(map), "支付订单");
                }
            } else {
                Toast toast = Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (PayUtils.IS_O2O_PAY) {
                    Map map = new HashMap();
                    map.put("status", "fail");
                    map.put("order_no", PayUtils.O2O_PAY_ORDER_NO);
                    map.put("type", PayUtils.TYPE);
                    RouterManger.startActivity(WXPayEntryActivity.this, "/store/o2opayresult", true, new Gson().toJson(map), "支付订单");
                }
            }
            // The O2O fields are reset after every payment response, so a later payment starts
            // without this order's number or type; event 6001 is posted for every outcome.
            PayUtils.IS_O2O_PAY = false;
            PayUtils.O2O_PAY_ORDER_NO = "";
            PayUtils.TYPE = "";
            EventBusUtils.post(new EventMessage(6001));
            finish();
        }
    }
}
