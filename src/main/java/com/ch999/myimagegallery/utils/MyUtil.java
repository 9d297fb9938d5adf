/*
 * Asks ConnectivityManager for the active network; isWifi returns false when there is no active
 * network, when it is not connected, or when it is of any type other than Wi-Fi.
 */
package com.ch999.myimagegallery.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyUtil {

    /**
     * True when the active network is Wi-Fi, so video may start without asking.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
