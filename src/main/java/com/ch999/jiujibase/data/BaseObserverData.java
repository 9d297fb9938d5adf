/*
 * An immutable result, made only through the static factories. A success carries the data and an
 * empty message; a failure carries null data and a message.
 */
package com.ch999.jiujibase.data;

import android.content.Context;

import com.ch999.commonUI.CustomMsgDialog;

/**
 * The outcome of one request as a ViewModel posts it to its screen: the data on success, the
 * failure's message (given, or the exception's) on failure.
 */
public class BaseObserverData<T> {
    private final boolean succ;
    private final T data;
    private final String msg;

    private BaseObserverData(boolean succ, T data, String msg) {
        this.succ = succ;
        this.data = data;
        this.msg = msg;
    }

    public static <T> BaseObserverData<T> obtainSuccData(T data) {
        return new BaseObserverData<>(true, data, "");
    }

    public static <T> BaseObserverData<T> obtainFailData(String msg) {
        return new BaseObserverData<>(false, null, msg);
    }

    public static <T> BaseObserverData<T> obtainFailData(Exception e) {
        // Takes whatever getMessage returns, which is null for an exception built without a
        // message.
        return new BaseObserverData<>(false, null, e.getMessage());
    }

    public boolean isSucc() {
        return succ;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /** Shows the failure's message (nothing for a success). */
    public void toastErrorMsg(Context context) {
        // Does nothing on success, so it can be called after every request.
        if (!succ) CustomMsgDialog.showToastDilaog(context, msg);
    }
}
