/*
 * A single helper that makes a Runnable run on the main thread.
 */
package com.ryan.baselib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs now when already on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the work runs inline and has finished when the call returns. From
            // another thread it runs later, in post order.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
