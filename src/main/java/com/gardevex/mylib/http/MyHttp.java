/*
 * Keeps one static OkHttp client, base URL and main-thread Handler: init sets all three, and
 * getClient and post create defaults if init never ran. get puts the params into the query string;
 * post sends a URL-encoded form, or a multipart form when files are present. Both add headers and
 * the cookie through newRequest and hand off to send. send enqueues the call and, for an
 * ObjectHandler GET, reads the cache in parallel. The answered flag, touched only in main-thread
 * runnables, keeps a late cache read from following the network answer.
 */
package com.gardevex.mylib.http;

import android.content.Context;
import android.os.Handler;

import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.ServerRedirect;
import com.gardevex.baselib.http.cache.BaseCache;
import com.gardevex.mylib.http.iface.ObjectHandler;
import com.gardevex.mylib.http.iface.TextHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small HTTP client for the older endpoints. An empty url means the base URL given to init.
 * Handlers are called on the main thread.
 */
public class MyHttp {
    private static String baseUrl = "";
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static void init(Context context, String url) {
        baseUrl = url;
        // Built on the context's main looper, so handler callbacks run on the UI thread.
        mainHandler = new Handler(context.getMainLooper());
        // Every request made with this client has 20-second connect, read and write timeouts and
        // passes through the ServerRedirect interceptor.
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(ServerRedirect.interceptor())
                .build();
    }

    public static void get(String url, RequestParams params, TextHandler handler) {
        // HttpUrl.get throws IllegalArgumentException for a url that does not parse, which
        // includes an empty base URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(resolve(url)).newBuilder();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            // addQueryParameter percent-encodes each name and value.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(newRequest(params).url(urlBuilder.build()).get().build(), handler);
    }

    public static void post(String url, RequestParams params, TextHandler handler) {
        RequestBody body;
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                form.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.files.entrySet()) {
                // The content type is guessed from the file name; an unknown extension is sent as
                // application/octet-stream.
                String type = URLConnection.getFileNameMap().getContentTypeFor(entry.getValue().getName());
                form.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), entry.getValue()));
            }
            body = form.build();
        }
        send(newRequest(params).url(resolve(url)).post(body).build(), handler);
    }

    private static String resolve(String url) {
        // Null and empty both mean the base URL. Any other url is used as is, not joined to the
        // base URL.
        return url == null || url.isEmpty() ? baseUrl : url;
    }

    private static Request.Builder newRequest(RequestParams params) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : params.headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        if (params.cookie != null && !params.cookie.isEmpty()) {
            // header replaces any earlier value, so this cookie wins over a Cookie entry in
            // params.headers.
            builder.header("Cookie", params.cookie);
        }
        return builder;
    }

    /**
     * Runs the request; for an ObjectHandler a GET answer is cached by URL and a cached one is shown
     * first (unless the network answers earlier).
     */
    private static void send(final Request request, final TextHandler handler) {
        // Only ObjectHandler GETs use the shared OkHttpUtils cache. For every other request cache
        // stays null, and both cache steps are skipped.
        final BaseCache cache = handler instanceof ObjectHandler && "GET".equals(request.method())
                ? OkHttpUtils.getCache() : null;
        final boolean[] answered = {false};
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(() -> {
                    answered[0] = true;
                    handler.onFailure(e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final int code = response.code();
                    // The body is read even for a failed status, before the finally block closes
                    // the response, but the failure reports only the code and URL.
                    final String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        post(() -> {
                            answered[0] = true;
                            handler.onFailure(new IOException("HTTP " + code + " " + request.url()));
                        });
                        return;
                    }
                    if (cache != null) {
                        // Unlike RequestCall, every successful answer is stored here, on the
                        // OkHttp thread, before the handler sees it.
                        cache.addCache(body, response.newBuilder().request(request).build());
                    }
                    post(() -> {
                        answered[0] = true;
                        handler.onSuccess(code, body);
                    });
                } catch (final IOException e) {
                    post(() -> {
                        answered[0] = true;
                        handler.onFailure(e);
                    });
                } finally {
                    response.close();
                }
            }
        });
        if (cache != null) {
            getClient().dispatcher().executorService().execute(() -> {
                try {
                    ResponseBody cached = cache.getCache(request);
                    // A null answer from the cache means nothing is stored; an empty cached text
                    // is still passed on.
                    if (cached == null) {
                        return;
                    }
                    final String body = cached.string();
                    // Posted rather than called directly, so the answered check runs on the main
                    // thread, where the network path sets the flag.
                    post(() -> {
                        if (!answered[0]) {
                            ((ObjectHandler<?>) handler).onCacheBody(body);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * synchronized so that concurrent first calls build only one fallback client. The fallback has
     * OkHttp's default timeouts.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(ServerRedirect.interceptor()).build();
        }
        return client;
    }

    private static void post(Runnable runnable) {
        // Falls back to the main looper when init has not run, so handlers still run on the UI
        // thread.
        if (mainHandler == null) {
            mainHandler = new Handler(android.os.Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
