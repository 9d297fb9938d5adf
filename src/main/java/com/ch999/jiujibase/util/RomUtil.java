/*
 * Reports whether the device is an OPPO phone.
 */
package com.ch999.jiujibase.util;

import android.os.Build;

/**
 * Phone-maker checks.
 */
public class RomUtil {

    public static boolean isOppo() {
        // Either field may match, and case is ignored.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }
}
