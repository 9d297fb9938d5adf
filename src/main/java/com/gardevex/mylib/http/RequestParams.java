/*
 * Gathers what one request carries: text parameters, files, headers and a cookie, in maps that
 * keep insertion order. The sender reads these package-private fields directly.
 */
package com.gardevex.mylib.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters, headers and an optional cookie for one MyHttp request. Files turn a POST into a
 * multipart form.
 */
public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    String cookie;

    public void put(String key, String value) {
        // A null value is stored as an empty string, so every entry in params is non-null. Putting
        // the same key again replaces its value but keeps its first position.
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Sent as the Cookie header, e.g. "cityid=39". */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
