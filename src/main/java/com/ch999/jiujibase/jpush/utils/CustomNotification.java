/*
 * Builds and posts one notification per call. On Android O and later it first creates a channel.
 * The notification is titled with the app's label and carries the message text.
 */
package com.ch999.jiujibase.jpush.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows a push custom message as a local notification; tapping it opens the app.
 */
public class CustomNotification {

    private static final String CHANNEL_ID = "custom_msg";

    private final Context mContext;

    public CustomNotification(Context context) {
        // Keeps the application context, so an activity passed in isn't held after it closes.
        mContext = context.getApplicationContext();
    }

    public void notifyNotification(String msg) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this runs on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Null when the app has no launcher entry, and the notification then has no tap action.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is the low 32 bits of the current time. Messages posted in different milliseconds
        // therefore show as separate notifications instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
