/*
 * Wraps a server reply: parse reads JSON text into stats, msg and a raw payload string, and the
 * payload is later mapped with Gson into a single object or a list. Results are either returned
 * directly or handed to a DataResponse on the Android main thread. isSucc treats a stats value of
 * 1 as success.
 */
package com.ch999.news.Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.gardevex.mylib.http.iface.DataResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 同步返回结果
 *
 */

public class Result {
    private int stats;
    private String msg;
    /**
     * Raw payload text taken from whichever key parse selected; it may hold a JSON object or a
     * JSON array.
     */
    private String data;
    /**
     * Null until getGsonList(Class) runs, which stores the parsed array here as a side effect.
     */
    private JSONArray jsonArray;

    public <T> T getGsonObject(Class<T> clazz) {
        return new Gson().fromJson(getData(), clazz);
    }

    public <T> List<T> getGsonList(Class<T> clazz) {
        // The payload must be a JSON array. fastjson parses it, then each element is turned back
        // into text and mapped by Gson, so every element must fit clazz.
        setJsonArray(JSON.parseArray(getData()));

        List<T> list = new ArrayList<>();
        for (int i = 0; i < getJsonArray().size(); i++) {
            JSONObject object = getJsonArray().getJSONObject(i);

            list.add(new Gson().fromJson(object.toString(), clazz));
        }

        return list;
    }

    public <T> void getGsonList(Class<T> clazz, DataResponse dr) {
        // getGsonList(clazz) is evaluated before just() is called, so parsing runs on the calling
        // thread and its exceptions reach the caller; the chain only moves delivery of the
        // finished list to dr onto the main thread.
        rx.Observable.just(getGsonList(clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dr.onFail(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<T> ts) {
                        dr.onSucc(ts);
                    }
                });
    }

    public <T> void getGsonObject(Class<T> clazz, DataResponse dr) {
        // As in the list variant, the object is built on the calling thread and only delivery to
        // dr.onSucc moves to the main thread.
        rx.Observable.just(getGsonObject(clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dr.onFail(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(T t) {
                        dr.onSucc(t);
                    }
                });
    }

    public String getString() {
        return getData();
    }


    /**
     * 将服务器返回数据解析成Result
     */
    public static Result parse(Object Date) {
        // Accepts any object whose toString yields JSON object text.
        JSONObject object = JSON.parseObject(Date.toString());
        // A payload under "info" or "Data" is returned from these two branches; otherwise the
        // return statement below takes effect.
        if(object.containsKey("info")) {
            return new Result(object.getInteger("stats"),
                    object.getString("msg"),
                    object.getString("info"));

        }else if(object.containsKey("Data")) {
            return new Result(object.getInteger("stats"),
                    object.getString("msg"),
                    object.getString("Data"));
        }

        // Payload keys are checked in the order info, Data, result, data; e.g.
        // {"stats":1,"msg":"ok","result":"5"} stores "5" as data.
        return  object.containsKey("result")
                ? new Result(object.getInteger("stats"),
                object.getString("msg"),
                object.getString("result"))
                : new Result(object.getInteger("stats"),
                object.getString("msg"),
                object.getString("data"));
    }

    /**
     * 构造方法
     *
     * @param stats
     * @param msg
     * @param data
     */
    public Result(int stats, String msg, String data) {
        setStats(stats);
        setMsg(msg);
        setData(data);
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Only exactly 1 counts as success; 0 or any other value means failure.
     */
    public boolean isSucc() {
        return stats == 1;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "stats=" + stats +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", jsonArray=" + jsonArray +
                '}';
    }
}
