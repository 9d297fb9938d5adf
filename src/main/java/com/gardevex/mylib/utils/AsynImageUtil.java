/*
 * Wraps Glide loads for ImageViews. Every display by url passes through fixUrl, which upgrades
 * protocol-relative urls of the hosts registered by initComFilter to https. init replaces Glide's
 * network loader with one built on the shared OkHttp client.
 */
package com.gardevex.mylib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads images into ImageViews with Glide.
 */
public class AsynImageUtil {
    /**
     * Filled by initComFilter and read only by fixUrl. Repeated calls append, and a host listed
     * twice changes nothing.
     */
    private static final List<String> comHosts = new ArrayList<>();

    /** Glide fetches through the app's OkHttp client, so pictures take the same redirect as its requests. */
    public static void init(Context context) {
        App.init(context);
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpUtils.getClient()));
    }

    /** Image hosts of our own: their protocol-relative urls ("//host/…") are loaded over https. */
    public static void initComFilter(String... hosts) {
        comHosts.addAll(Arrays.asList(hosts));
    }

    private static String fixUrl(String url) {
        if (url != null && url.startsWith("//")) {
            for (String host : comHosts) {
                if (url.startsWith("//" + host + "/")) {
                    return "https:" + url;
                }
            }
        }
        return url;
    }

    public static void display(String url, ImageView imageView) {
        Glide.with(imageView).load(fixUrl(url)).into(imageView);
    }

    public static void display(int resId, ImageView imageView) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    /** Shows placeholderRes while loading and when the load fails. */
    public static void display(String url, ImageView imageView, int placeholderRes) {
        Glide.with(imageView).load(fixUrl(url)).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** Shows the image in the view, then tells the target that it is ready. */
    public static void display(String url, ImageView imageView, final SimpleTarget<Drawable> target) {
        Glide.with(imageView).load(fixUrl(url)).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // The passed target is never handed to Glide itself, so only its onResourceReady
                // is ever called.
                target.onResourceReady(resource, transition);
            }
        });
    }

    /** Shows a Base64 image, with or without a "data:image/...;base64," prefix, in an ImageView. */
    public static void displayBase64(View view, String data, Context context) {
        // Everything up to the first comma is dropped, so "data:image/png;base64,AAAA" decodes
        // "AAAA", and text without a comma is decoded whole. view must be an ImageView, or the
        // cast throws.
        String base64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Glide.with(context).load(bytes).into((ImageView) view);
    }

    /** A Glide target that only needs onResourceReady. */
    public abstract static class SimpleTarget<T> extends CustomTarget<T> {
        /**
         * Left empty because nothing here holds the resource after it is cleared; subclasses
         * supply onResourceReady.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
