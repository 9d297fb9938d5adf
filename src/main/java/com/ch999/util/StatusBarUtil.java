/*
 * Reads the status bar height from the platform's dimension resource, located by name at run time.
 */
package com.ch999.util;

import android.content.Context;

/**
 * Status bar measurements.
 */
public class StatusBarUtil {

    /** The system status bar height in pixels, 0 when the system does not define one. */
    public static int getStatusBarHeight(Context context) {
        // An unknown name gives id 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
