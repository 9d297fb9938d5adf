/*
 * Reads size figures from the default display.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen measures. */
public class ScreenUtil {

    /** The display's full width in pixels, system bars included. */
    public static int getScreenRealWidth(Context context) {
        // The display fills this metrics object instead of returning one, so a fresh one is made
        // per call.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }
}
