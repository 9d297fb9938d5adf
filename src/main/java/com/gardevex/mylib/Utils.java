/*
 * Thin helpers over Android resources and TextUtils. isEmpty treats only null or zero-length text
 * as empty, so whitespace counts as content.
 */
package com.gardevex.mylib;

import android.content.Context;
import android.text.TextUtils;

/**
 * Small screen and string helpers.
 */
public class Utils {

    /** The screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
