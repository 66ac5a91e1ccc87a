package com.dorverel.app.mobpush;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorverel.app.lib_base.openservice.MobPushService;

/**
 * Stand-in for the MobPush module's start-up, which wraps the MobPush SDK that can't be had.
 */
@Route(path = "/mobpush/service")
public class MobPushServiceImpl implements MobPushService {
    public static Context context;

    @Override
    public void init(Context context) {
    }

    @Override
    public void initMob(Context context) {
        MobPushServiceImpl.context = context;
        Log.i("MobPushServiceImpl", "MobPush stand-in: initMob");
    }
}
