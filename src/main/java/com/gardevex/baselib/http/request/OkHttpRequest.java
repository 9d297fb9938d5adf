/*
 * Base of every request type. The constructor stores what a builder gathered, and build wraps the
 * object in a RequestCall, which later calls generateRequest to turn it into an OkHttp Request.
 * Subclasses only choose the body and the HTTP method, through the two abstract hooks.
 */
package com.gardevex.baselib.http.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request as set up by a builder: url, tag (for cancelTag), params, headers and a caller id.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        // Setting the built Headers replaces whatever headers the builder held, so all headers
        // come from the map. A null map gives a request with no headers.
        builder.headers(headerBuilder.build());
        // The body is built first and passed to the subclass, which picks the method; GetRequest
        // ignores the body.
        return buildRequest(builder, buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
