/*
 * Wraps a Status/ErrorMsg/Data JSON reply in a small object, keeping Data as a raw string for the
 * caller to parse further.
 */
package com.ch999.msgcenter.Model.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Chat_Result {
    public static final String KEY_Status = "Status";
    public static final String KEY_ErrorMsg = "ErrorMsg";
    public static final String KEY_Data = "Data";
    public static final String KEY_Time = "Time";

    private int Status;
    private String ErrorMsg;
    private String Data;

    public static Chat_Result parse(Object data){
        // The input's toString must be JSON text that holds a Status number, because Status is
        // read as an Integer and unboxed into the int constructor parameter.
        JSONObject jsonObject = JSON.parseObject(data.toString());
        return new Chat_Result(jsonObject.getInteger(KEY_Status),jsonObject.getString(KEY_ErrorMsg),jsonObject.getString(KEY_Data));
    }

    public Chat_Result(int Status,String ErrorMsg,String Data){
        setStatus(Status);
        setErrorMsg(ErrorMsg);
        setData(Data);
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    /**
     * Only Status 1 counts as success; 0 or any other value is a failure.
     */
    public boolean isSuccess(){
        return Status == 1;
    }
}
