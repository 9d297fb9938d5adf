// Stand-in for Bugly (its served jar has no JVM stack maps, so it cannot load here, and its crash and upgrade servers cannot be had):
// init only records that the SDK was started.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static boolean started;

    public static void init(Context context, String appId, boolean debug) {
        started = context != null;
    }
}
