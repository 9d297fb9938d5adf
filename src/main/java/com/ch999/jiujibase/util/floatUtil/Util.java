/*
 * A single permission check shared by FloatActivity and IFloatWindowImpl.show, wrapping
 * Settings.canDrawOverlays.
 */
package com.ch999.jiujibase.util.floatUtil;

import android.content.Context;
import android.provider.Settings;

/** Helpers of the floating windows. */
public class Util {
    /** Whether the app may draw over other screens. */
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
