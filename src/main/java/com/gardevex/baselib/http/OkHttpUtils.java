/*
 * Configures and hands out one static OkHttpClient, an optional response cache, a main-thread
 * Handler and a set of error hint texts shared by every instance. initClient replaces the client;
 * until it runs, getClient builds a bare one carrying only the server redirect. The instance
 * methods start GET, form POST and string POST builders, and cancel calls by tag through the
 * client's dispatcher.
 */
package com.gardevex.baselib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gardevex.baselib.http.builder.GetBuilder;
import com.gardevex.baselib.http.builder.PostFormBuilder;
import com.gardevex.baselib.http.builder.PostStringBuilder;
import com.gardevex.baselib.http.cache.BaseCache;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry point of the HTTP core. Instances are cheap: the client, the response cache and the error
 * hint texts are shared by all of them and set once by initClient / setHintTxt*.
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";

    /**
     * Replaced wholesale by initClient; cancelTag searches only the dispatcher of the current
     * client.
     */
    private static OkHttpClient client;
    /**
     * Stays null if initClient is never called or if BaseCache's constructor throws.
     */
    private static BaseCache cache;
    private static Handler mainHandler;

    private static String hintTxtDataError = "";
    private static String hintTxtNetworkError = "";
    private static String hintTxtRequestFail = "";
    private static String hintTxtTimeout = "";
    private static String hintTxtNetworkException = "";
    /** Kept for callers; cancelled requests get no callback at all (see cancelTag). */
    private static String hintTxtRequestCancel = "";

    /**
     * Uses the given client (plus the shop-server redirect, and a request log when debug is on)
     * and opens the response cache of the app.
     */
    public void initClient(OkHttpClient okHttpClient, Context context, final boolean debug) {
        // newBuilder keeps the given client's settings and interceptors, and the redirect is
        // appended after them.
        OkHttpClient.Builder builder = okHttpClient.newBuilder().addInterceptor(ServerRedirect.interceptor());
        if (debug) {
            // As a network interceptor it runs after the application interceptors, so the logged
            // URL is the redirected one.
            builder.addNetworkInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                Log.d(TAG, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        client = builder.build();
        try {
            // A failure here is only printed; the client is still installed, and getCache returns
            // null.
            cache = new BaseCache(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GetBuilder get() {
        return new GetBuilder();
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * Cancels every queued or running request built with this tag; their callbacks are not called.
     */
    public void cancelTag(Object tag) {
        // Both the waiting and the running lists are searched, so a call is cancelled wherever it
        // is; a null tag throws here.
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Synchronized so that concurrent first callers build one client, not two.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(ServerRedirect.interceptor()).build();
        }
        return client;
    }

    /** The response cache, or null before initClient. */
    public static BaseCache getCache() {
        return cache;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper, so posted callbacks run on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The setters write static fields, so a text set on any instance is seen by all.
     */
    public void setHintTxtDataError(String hint) {
        hintTxtDataError = hint;
    }

    public void setHintTxtNetworkError(String hint) {
        hintTxtNetworkError = hint;
    }

    public void setHintTxtRequestFail(String hint) {
        hintTxtRequestFail = hint;
    }

    public void setHintTxtTimeout(String hint) {
        hintTxtTimeout = hint;
    }

    public void setHintTxtNetworkException(String hint) {
        hintTxtNetworkException = hint;
    }

    public void setHintTxtRequestCancel(String hint) {
        hintTxtRequestCancel = hint;
    }

    public static String getHintTxtDataError() {
        return hintTxtDataError;
    }

    public static String getHintTxtNetworkError() {
        return hintTxtNetworkError;
    }

    public static String getHintTxtRequestFail() {
        return hintTxtRequestFail;
    }

    public static String getHintTxtTimeout() {
        return hintTxtTimeout;
    }

    public static String getHintTxtNetworkException() {
        return hintTxtNetworkException;
    }
}
