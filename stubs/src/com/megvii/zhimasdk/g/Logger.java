// Stand-in for the Megvii/Zhima SDK (not served): its error log, written to Android's log.
package com.megvii.zhimasdk.g;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
