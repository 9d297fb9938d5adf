/*
 * Drives one request from start to finish. execute builds the OkHttp Request and enqueues it; for
 * a GET with a cache configured, it also starts a cache read on the dispatcher's executor. Both
 * paths hand their result to the main handler through post, which drops it if the call was
 * cancelled. The answered flag is only touched inside posted runnables, so it is used on the main
 * thread alone. Once the network path has delivered a success or an error, a cache result posted
 * later is ignored. deliver is the shared last step that validates, parses and reports.
 */
package com.gardevex.baselib.http.request;

import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.cache.BaseCache;
import com.gardevex.baselib.http.callback.Callback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a built request on OkHttp's dispatcher and reports to a Callback on the main thread.
 * GET answers that pass validation with data are cached by URL; a cached answer is reported with onCache
 * before the network answer arrives.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public void execute(final Callback callback) {
        final Request request = okHttpRequest.generateRequest();
        final int id = okHttpRequest.getId();
        final Call call = OkHttpUtils.getClient().newCall(request);
        // Set on the main thread once the network answer is delivered; a later cache read is dropped.
        final boolean[] answered = {false};
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, () -> {
                    answered[0] = true;
                    // An I/O failure becomes an Exception whose message is the user hint chosen by
                    // hintFor; the original exception is kept as the cause.
                    callback.onError(call, new Exception(hintFor(e), e), id);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx statuses never reach validation. The body is not read, and a generic
                    // request-failed hint is reported.
                    if (!response.isSuccessful()) {
                        post(call, () -> {
                            answered[0] = true;
                            callback.onError(call, new Exception(OkHttpUtils.getHintTxtRequestFail()), id);
                        });
                        return;
                    }
                    // The body is read on the OkHttp thread, before the finally block closes the
                    // response. A missing body counts as empty text.
                    final String body = response.body() == null ? "" : response.body().string();
                    // A copy of the response bound to the request that was sent, so deliver can
                    // read the method from it and the cache receives the request together with the
                    // answer.
                    final Response cacheKey = response.newBuilder().request(request).build();
                    post(call, () -> {
                        answered[0] = true;
                        deliver(call, callback, body, cacheKey, id, false);
                    });
                } catch (IOException e) {
                    post(call, () -> {
                        answered[0] = true;
                        callback.onError(call, new Exception(hintFor(e), e), id);
                    });
                } finally {
                    // Runs on every path, including the early return for a failed status.
                    response.close();
                }
            }
        });
        final BaseCache cache = OkHttpUtils.getCache();
        // The cache read runs alongside the network call, not before it. A fast network answer
        // therefore sets answered first and suppresses the cached one.
        if (cache != null && "GET".equals(request.method())) {
            OkHttpUtils.getClient().dispatcher().executorService().execute(() -> {
                String cached = null;
                try {
                    ResponseBody body = cache.getCache(request);
                    if (body != null) {
                        cached = body.string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A missing, unreadable or empty cache entry is skipped without a report, and only
                // the network answer is delivered.
                if (cached == null || cached.isEmpty()) {
                    return;
                }
                final String cachedBody = cached;
                post(call, () -> {
                    if (!answered[0]) {
                        // A minimal 200 response built around the original request, so
                        // parseNetworkResponse receives a Response here just as it does on the
                        // network path.
                        Response cacheResponse = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK").build();
                        deliver(call, callback, cachedBody, cacheResponse, id, true);
                    }
                });
            });
        }
    }

    /**
     * Validates and parses a body; a network body that passes is cached (GET only) and reported
     * with onSucc, a cached one with onCache.
     */
    private void deliver(Call call, Callback callback, String body, Response response, int id, boolean fromCache) {
        // Reset before each delivery so that only what validateReponse and parseNetworkResponse
        // set for this body reaches onSucc.
        callback.setExtraData("");
        callback.setExtraMsg("");
        callback.setValidateData("");
        Object data;
        try {
            String error = callback.validateReponse(body, id);
            // A non-empty message means the body failed validation. For a cached body the failure
            // is dropped silently, so an invalid stored entry never shows an error.
            if (error != null && !error.isEmpty()) {
                if (!fromCache) {
                    callback.onError(call, new Exception(error), id);
                }
                return;
            }
            data = callback.parseNetworkResponse(body, response, id);
        } catch (Exception e) {
            e.printStackTrace();
            if (!fromCache) {
                callback.onError(call, new Exception(OkHttpUtils.getHintTxtDataError(), e), id);
            }
            return;
        }
        if (fromCache) {
            callback.onCache(data, body, id);
            return;
        }
        final BaseCache cache = OkHttpUtils.getCache();
        // Only answers that carried data are cached, so a replay never repeats a dialog-only answer.
        if (cache != null && "GET".equals(response.request().method()) && !callback.getValidateData().isEmpty()) {
            // The write is handed to the dispatcher's executor so cache storage runs off the main
            // thread. It is queued before onSucc runs.
            OkHttpUtils.getClient().dispatcher().executorService().execute(() -> cache.addCache(body, response));
        }
        callback.onSucc(data, callback.getExtraData(), callback.getExtraMsg(), id);
    }

    private static void post(Call call, Runnable runnable) {
        OkHttpUtils.getMainHandler().post(() -> {
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }

    /**
     * Maps I/O failures to hints. A timeout gives the timeout hint, an unknown host or refused
     * connection gives the network-error hint, and anything else gives the generic
     * network-exception hint.
     */
    private static String hintFor(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return OkHttpUtils.getHintTxtTimeout();
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return OkHttpUtils.getHintTxtNetworkError();
        }
        return OkHttpUtils.getHintTxtNetworkException();
    }
}
