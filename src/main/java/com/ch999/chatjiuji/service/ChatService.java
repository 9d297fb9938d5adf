/*
 * A started service whose only logic is in onStartCommand. It stops at once when no IM user is
 * logged in, and otherwise asks the system to restart it if it is killed.
 */
package com.ch999.chatjiuji.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Keeps the chat's process in the foreground's priority while a chat is open or an image is still
 * being sent; it stops itself when the IM user logs out.
 */
public class ChatService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getMyInfo is null with no logged-in JMessage user; START_NOT_STICKY keeps the stopped
        // service from being recreated.
        if (JMessageClient.getMyInfo() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
