package com.dorverel.app.lib_base.openservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The MobPush module's start-up, found at /mobpush/service.
 */
public interface MobPushService extends IProvider {
    void initMob(Context context);
}
