/*
 * Keeps one process-wide Context and uses it for short toasts. init stores it only on the first
 * call, and toast does nothing until init has run.
 */
package com.gardevex.mylib;

import android.content.Context;
import android.widget.Toast;

/**
 * Holds the application context that the library's init calls hand over, for toasts shown
 * without a screen at hand.
 */
public class App {
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null) {
            Context app = context.getApplicationContext();
            // The application context is preferred so that an activity passed in is not held for
            // the life of the process. The given context is used only if that is null.
            appContext = app != null ? app : context;
        }
    }

    public static void toast(String msg) {
        if (appContext != null) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
