/*
 * Checks raw responses before generic deserialization: a body that fails to parse as JSON yields a
 * non-empty error message; otherwise the re-serialized JSON is stored as extra data, the raw body
 * is stored as validated data only when stats equals 1, and an empty string is returned.
 */
package com.ch999.topic.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

public abstract class TopicResultCallback<T> extends GenericsCallback<T> {

    public TopicResultCallback(JsonGenericsSerializator serializator) {
        super(serializator);
    }

    @Override
    public String validateReponse(String response, int id) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return "Response is not json data->" + response;
        } else {
            setExtraData(jsonObject.toJSONString());
        }
        if (jsonObject.containsKey("stats") && jsonObject.getIntValue("stats") == 1) {
            setValidateData(response);
        }
        return "";
    }
}
