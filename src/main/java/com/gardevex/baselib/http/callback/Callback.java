/*
 * Declares the steps a request callback passes through: validateReponse checks the body,
 * parseNetworkResponse builds the result, and onSucc or onError reports it, with onCache fed first
 * from a cached body. Subclasses keep three strings that the validation step can fill. Their
 * setters turn null into an empty string, so the getters never return null.
 */
package com.gardevex.baselib.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of every request callback. All methods run on the main thread: validateReponse checks the
 * body and stores the payload with setValidateData, parseNetworkResponse turns it into data.
 */
public abstract class Callback<T> {

    private String extraData = "";
    private String extraMsg = "";
    private String validateData = "";

    /**
     * Returns "" when the body is accepted, otherwise the error message given to onError.
     */
    public abstract String validateReponse(String response, int id) throws Exception;

    public abstract T parseNetworkResponse(String responseString, Response response, int id) throws Exception;

    /**
     * Receives the response as Object, so implementations cast it to their parsed type.
     */
    public abstract void onSucc(Object response, String extraData, String extraMsg, int id);

    public abstract void onError(Call call, Exception e, int id);

    /**
     * Called with data parsed from the cached body of the same URL, before the network answer.
     */
    public void onCache(Object response, String cacheString, int id) {
        // Defaults to the two-argument form, which does nothing, so subclasses may override either
        // one.
        onCache(response, id);
    }

    public void onCache(Object response, int id) {
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData == null ? "" : extraData;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg == null ? "" : extraMsg;
    }

    public String getValidateData() {
        return validateData;
    }

    public void setValidateData(String validateData) {
        this.validateData = validateData == null ? "" : validateData;
    }

}
