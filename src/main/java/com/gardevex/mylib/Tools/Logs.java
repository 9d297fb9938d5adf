/*
 * Debug output obeys a static switch that starts on and is changed with setIsDebug; Error always
 * logs. String.valueOf turns a null message into the text "null".
 */
package com.gardevex.mylib.Tools;

import android.util.Log;

/**
 * Log helper: debug lines only when debugging is switched on, errors always.
 */
public class Logs {
    private static final String TAG = "mylib";
    private static boolean isDebug = true;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void Debug(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void Error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void Error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
