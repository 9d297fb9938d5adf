/*
 * Registers itself with JMessageClient when constructed, so the client delivers IM events to any
 * onEvent methods the class declares.
 */
package com.ch999.chatjiuji.receiver;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Receives the IM (JMessage) events for the whole app from its start; the chat part adds its
 * onEvent handlers here when it joins the build.
 */
public class JMesReceiver {
    private final Context context;

    public JMesReceiver(Context context) {
        this.context = context;
        JMessageClient.registerEventReceiver(this);
    }
}
