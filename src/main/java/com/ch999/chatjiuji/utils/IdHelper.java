/*
 * Looks up a string resource by name in the app's package at runtime.
 */
package com.ch999.chatjiuji.utils;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class IdHelper {
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so a missing "foo" gives back "foo".
        return id == 0 ? name : context.getString(id);
    }
}
