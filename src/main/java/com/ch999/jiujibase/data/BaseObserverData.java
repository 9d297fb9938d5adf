package com.ch999.jiujibase.data;

import android.content.Context;

import com.ch999.commonUI.CustomMsgDialog;

/**
 * The outcome of one request as a ViewModel posts it to its screen: the data on success, the
 * exception on failure.
 */
public class BaseObserverData<T> {
    private final T data;
    private final Exception error;

    private BaseObserverData(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public static <T> BaseObserverData<T> obtainSuccData(T data) {
        return new BaseObserverData<>(data, null);
    }

    public static <T> BaseObserverData<T> obtainFailData(Exception e) {
        return new BaseObserverData<>(null, e);
    }

    public boolean isSucc() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    /** Shows the failure's message (nothing for a success). */
    public void toastErrorMsg(Context context) {
        if (error != null) CustomMsgDialog.showToastWithDilaog(context, error.getMessage());
    }
}
