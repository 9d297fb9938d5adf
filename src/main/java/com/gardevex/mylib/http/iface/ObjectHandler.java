/*
 * Turns TextHandler's text answer into a typed value. The network answer and a cached body both go
 * through parse, then reach the typed onSuccess or onCaceh. Failures reported by the server, parse
 * errors and transport errors all end in onFailur.
 */
package com.gardevex.mylib.http.iface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a JSON answer and converts the value under the given key to T (the type argument of the
 * anonymous subclass). An answer with "stats" other than 1 fails with its "msg". Successful GET
 * answers are cached by MyHttp and shown again through onCaceh before the next network answer.
 */
public abstract class ObjectHandler<T> extends TextHandler {
    private final String key;

    public ObjectHandler(String key) {
        this.key = key;
    }

    public abstract void onSuccess(int statusCode, T data);

    public abstract void onFailur(String msg, Exception e);

    /** Data from the cached answer of the same request. */
    public void onCaceh(T data) {
    }

    @Override
    public final void onSuccess(int statusCode, String response) {
        T data;
        try {
            data = parse(response);
        } catch (Exception e) {
            onFailur(e.getMessage(), e);
            return;
        }
        // This call sits outside the try so that an exception thrown by the subscriber's own
        // onSuccess is not reported back to it as a parse failure.
        onSuccess(statusCode, data);
    }

    @Override
    public final void onFailure(Throwable error) {
        // A Throwable that is not an Exception, such as an Error, is wrapped, so onFailur always
        // gets an Exception; its message may be null.
        onFailur(error.getMessage(), error instanceof Exception ? (Exception) error : new Exception(error));
    }

    /** Called by MyHttp with a cached body; bodies that no longer parse are ignored. */
    public void onCacheBody(String response) {
        T data;
        try {
            data = parse(response);
        } catch (Exception e) {
            return;
        }
        onCaceh(data);
    }

    private T parse(String response) throws Exception {
        JSONObject json = JSON.parseObject(response);
        if (json == null) {
            throw new Exception("Response is not json data");
        }
        // An answer without "stats" counts as success, while {"stats":0,"msg":"x"} fails with "x".
        // The same check runs for cached bodies, so a cached failure answer is dropped.
        if (json.containsKey("stats") && json.getIntValue("stats") != 1) {
            throw new Exception(json.getString("msg"));
        }
        String value = json.getString(key);
        // This works only when the class extends ObjectHandler<Foo> directly, as in new
        // ObjectHandler<Foo>("data"){}. Otherwise the superclass is not parameterized and the type
        // falls back to Object.
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        if (type == String.class) {
            return (T) value;
        }
        // beans with getters only (the way Gson fills them) get their private fields set too
        return JSON.parseObject(value, type, Feature.SupportNonPublicField);
    }
}
