/*
 * A two-way callback for a model call; the result comes as an untyped Object that the receiver
 * must cast.
 */
package com.gardevex.mylib.http.iface;

/**
 * Result of a model call: the data on success, a message to show on failure.
 */
public interface DataResponse {
    void onSucc(Object response);

    void onFail(String error);
}
