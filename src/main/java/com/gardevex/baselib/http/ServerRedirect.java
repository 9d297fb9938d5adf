/*
 * Rewrites a request's scheme, host and port to those of the server named by a system property.
 * The property is read on every request, so it can change while the client runs.
 */
package com.gardevex.baselib.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * With the system property shop.server set (e.g. http://127.0.0.1:8765), requests to hosts ending
 * in ".example", and to the sign-in services' open APIs (WeChat, QQ), go to that server instead; path
 * and query stay, the old host goes in X-Original-Host. Without the property requests are left alone.
 */
public final class ServerRedirect {
    public static final String PROPERTY = "shop.server";
    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";

    private static final java.util.List<String> SIGN_IN_HOSTS = java.util.Arrays.asList("api.weixin.qq.com", "graph.qq.com");

    private ServerRedirect() {
    }

    public static Request apply(Request request) {
        String server = System.getProperty(PROPERTY);
        // HttpUrl.parse returns null for an unparseable value, which leaves requests untouched,
        // just as an unset property does.
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        HttpUrl url = request.url();
        // Sign-in hosts must match exactly, so their subdomains pass through unchanged; the
        // .example test is a plain suffix check.
        if (target == null || !(url.host().endsWith(".example") || SIGN_IN_HOSTS.contains(url.host()))) {
            return request;
        }
        // port() yields the scheme's default when the property names none, so the original port
        // never carries over.
        HttpUrl redirected = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder()
                .url(redirected)
                .header(HEADER_ORIGINAL_HOST, url.host())
                .build();
    }

    public static Interceptor interceptor() {
        return chain -> chain.proceed(apply(chain.request()));
    }
}
