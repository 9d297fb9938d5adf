/*
 * Builds a GET with no body. The base class sets the url, tag and headers, this subclass supplies
 * no body, and buildRequest switches the builder to GET.
 */
package com.gardevex.baselib.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET request; the params are already in the url (see GetBuilder).
 */
public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        // Returning null is fine because buildRequest below never reads the body.
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.get().build();
    }
}
