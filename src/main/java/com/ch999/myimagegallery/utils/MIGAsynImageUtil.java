/*
 * Holds one static Context, set by init, and every display call hands it to Glide to load a URL
 * into an ImageView, so init must run before any display.
 */
package com.ch999.myimagegallery.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading for the gallery, bound once to the application context.
 */
public class MIGAsynImageUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void display(String url, ImageView imageView) {
        Glide.with(sContext).load(url).into(imageView);
    }
}
