/*
 * A thin static wrapper over one private preferences file. init must run first, because prefs
 * stays null until then and every getter and setter dereferences it.
 */
package com.gardevex.mylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardevex.mylib.App;

/**
 * The library's SharedPreferences, opened once by init. Missing strings read as "", longs as 0.
 */
public class SharePrefUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        App.init(context);
        prefs = context.getSharedPreferences("mylib_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
