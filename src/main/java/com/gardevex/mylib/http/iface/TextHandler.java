package com.gardevex.mylib.http.iface;

/**
 * Receives a MyHttp answer as text, on the main thread.
 */
public abstract class TextHandler {

    /** A 2xx answer: HTTP status code and body. */
    public abstract void onSuccess(int statusCode, String response);

    /** Network failure or a non-2xx answer. */
    public abstract void onFailure(Throwable error);
}
