/*
 * Receives WX SDK callbacks for login and share results and turns each one into an app-level
 * outcome before closing. onCreate builds an IWXAPI with the app id held in MyApplication and
 * passes the launching intent to handleIntent, which calls back onReq or onResp. A login result
 * becomes a toast or an event carrying the authorization code. A share result becomes a toast plus
 * a result intent.
 */
package com.dorverel.app.yqjx.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorverel.app.lib_base.activity.BaseActivity;
import com.dorverel.app.lib_base.eventbus.EventBusUtils;
import com.dorverel.app.lib_base.eventbus.EventMessage;
import com.dorverel.app.lib_base.util.ToastUtils;
import com.dorverel.app.yqjx.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WXPayEntryActivity接受回调的activity必须放在包名.wxapi下对于分享来说也是一样，否则收不到微信的回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument turns on signature checking; wxAppId is read from the application
        // here, so it must already be set by inUmengInfo.
        IWXAPI api = WXAPIFactory.createWXAPI(this, MyApplication.wxAppId, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("WXEntryActivity", "onReq: ");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("WXEntryActivity", "onResp: ");
        if (resp != null) {
            // The cast depends on this type check: auth responses arrive as SendAuth.Resp, whose
            // code field holds the authorization code.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//登录回调
                String code = ((SendAuth.Resp) resp).code;
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Toast toast = Toast.makeText(WXEntryActivity.this, "发送请求被拒绝", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Toast toasts = Toast.makeText(WXEntryActivity.this, "你已取消微信登录", Toast.LENGTH_SHORT);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                        finish();
                        break;
                    // Event id 2001 carries the authorization code to the event bus subscribers
                    // that complete the login.
                    case BaseResp.ErrCode.ERR_OK:
                        //用户同意
                        EventBusUtils.post(new EventMessage(2001, code));
                        finish();
                    default:
                        break;
                }
                finish();
            } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX || resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {//分享回调
                if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    ToastUtils.showCenter(this, "分享取消");
                } else {
                    ToastUtils.showCenter(this, "分享成功");
                }
                Intent intent = new Intent();
                intent.putExtra("share", resp.errCode != BaseResp.ErrCode.ERR_OK ? "fail" : "success");
                // Result code 200 with the "share" extra, "success" or "fail", is what the launching
                // screen receives.
                setResult(200, intent);
                finish();
            } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) { //打开微信小程序
                finish();
            }
        }
    }
}
