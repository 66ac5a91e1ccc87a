/*
 * ARouter page that reads the JSON and TITLE extras, under the keys RouterManger.startActivity
 * uses. It shows the title, a success or failure line and the order number.
 */
package com.dorverel.app.lib_base.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorverel.app.lib_base.R;
import com.dorverel.app.lib_base.activity.BaseActivity;
import com.dorverel.app.lib_base.arouter.RouterManger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Shows an O2O payment's result: {status, order_no, type} in the JSON extra.
 */
@Route(path = "/store/o2opayresult")
public class O2OPayResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_pay_result);
        // The JSON must be an object holding "status" and "order_no". A status of exactly
        // "success" shows the success text and any other value the failure text. order_no is
        // appended after the order label.
        JsonObject result = JsonParser.parseString(getIntent().getStringExtra(RouterManger.JSON)).getAsJsonObject();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(RouterManger.TITLE));
        ((TextView) findViewById(R.id.tv_status)).setText("success".equals(result.get("status").getAsString()) ? "支付成功" : "支付失败");
        ((TextView) findViewById(R.id.tv_order)).setText("订单号：" + result.get("order_no").getAsString());
    }
}
