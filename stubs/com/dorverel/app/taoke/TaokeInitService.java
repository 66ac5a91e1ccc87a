package com.dorverel.app.taoke;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorverel.app.lib_base.openservice.InitModulesService;

/**
 * Stand-in for the taoke module's start-up, which wraps the Taobao affiliate SDK that can't be had.
 */
@Route(path = "/taoke/initservice")
public class TaokeInitService implements InitModulesService {
    public static Context context;

    @Override
    public void init(Context context) {
    }

    @Override
    public void initModule(Context context) {
        TaokeInitService.context = context;
        Log.i("TaokeInitService", "taoke stand-in: initModule");
    }
}
