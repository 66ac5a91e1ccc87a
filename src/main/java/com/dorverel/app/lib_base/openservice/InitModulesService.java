package com.dorverel.app.lib_base.openservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The taoke module's start-up, found at /taoke/initservice.
 */
public interface InitModulesService extends IProvider {
    void initModule(Context context);
}
