/*
 * Registers each chat screen with the app's bus and the IM client's event receiver for the span
 * between onCreate and onDestroy, so subclasses only declare their handlers. The three view hooks
 * are left empty for subclasses that build their views in onCreate.
 */
package com.ch999.chatjiuji.activity;

import android.os.Bundle;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Base of the chat screens: while alive, a screen gets the app's bus events (its @Subscribe
 * methods) and the IM's events (its onEvent methods).
 */
public abstract class BaseActivity extends JiujiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are dropped before super.onDestroy, in the reverse order of registration.
        JMessageClient.unRegisterEventReceiver(this);
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {
    }

    @Override
    public void refreshView() {
    }
}
