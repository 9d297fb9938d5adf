/*
 * Wraps a lookup of a string by resource id in a static call on the given context's resources.
 */
package com.ch999.commonUI;

import android.content.Context;

/**
 * Resource lookups by id.
 */
public class GetResource {

    public static String getString2resid(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
