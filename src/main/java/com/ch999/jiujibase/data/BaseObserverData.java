package com.ch999.jiujibase.data;

import android.content.Context;

import com.ch999.commonUI.CustomMsgDialog;

/** What a view model's LiveData hands its view: the data on success, or the failure message. */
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

    public boolean isSucc() {
        return succ;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void toastErrorMsg(Context context) {
        CustomMsgDialog.showToastDilaog(context, msg);
    }
}
