/*
 * Hosts MainFragment as the whole content view. The fragment is added only when there is no saved
 * state, because after recreation the fragment manager restores it. commitNow attaches it
 * synchronously inside onCreate.
 */
package com.youquanyun.lib_component.activity.index;

import android.os.Bundle;

import com.dorverel.app.lib_base.activity.BaseActivity;

/**
 * The main screen: MainFragment with the bottom tabs.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commitNow();
        }
    }
}
