/*
 * Makes one asynchronous OkHttp call per download and streams the body into a RandomAccessFile on
 * OkHttp's worker thread. Every listener call is posted to the main thread through one Handler.
 * Because those posts share one queue, onStart always runs before any onProgress, and onFinish or
 * onFail comes last.
 */
package com.gardevex.mylib.utils;

import android.os.Handler;
import android.os.Looper;

import com.gardevex.baselib.http.ServerRedirect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file with OkHttp, optionally resuming from a byte offset. The listener
 * is called on the main thread.
 */
public class FileDownloadUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerRedirect.interceptor()).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onStart();

        /** percent 0..100 of the whole file */
        void onProgress(int percent);

        void onFinish(File file);

        void onFail(String errorInfo);
    }

    /** Fetches url into file; startsPoint > 0 asks for the rest from that byte and appends it. */
    public static void download(String url, final DownloadListener listener, final File file, final long startsPoint) {
        Request.Builder builder = new Request.Builder().url(url);
        if (startsPoint > 0) {
            // HTTP header names are case-insensitive, so "RANGE" acts as Range. The open form
            // bytes=N- asks for everything from byte N on.
            builder.header("RANGE", "bytes=" + startsPoint + "-");
        }
        mainHandler.post(listener::onStart);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx answer is closed unread and reported as, for example, "HTTP 404". The
                // file is not opened in that case.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    mainHandler.post(() -> listener.onFail("HTTP " + response.code()));
                    return;
                }
                // Only 206 Partial Content means the server honoured the range. Any other 2xx
                // sends the whole file, so writing restarts at byte 0 and the old contents are cut
                // off.
                long offset = response.code() == 206 ? startsPoint : 0;
                long total = offset + body.contentLength();
                try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    if (offset == 0) {
                        out.setLength(0);
                    }
                    out.seek(offset);
                    byte[] buf = new byte[8192];
                    long done = offset;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Resuming at 1000 with a 4000-byte remainder gives total 5000; once 1000
                        // more bytes arrive, done is 2000 and the percent is 40. Posting only on a
                        // change caps the posts at about 101 instead of one per buffer.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(() -> listener.onProgress(percent));
                        }
                    }
                    mainHandler.post(() -> listener.onFinish(file));
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onFail(e.getMessage()));
                }
            }
        });
    }
}
