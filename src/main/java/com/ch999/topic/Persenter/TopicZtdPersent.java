/*
 * Fetches a list of TopicZtdData for a given ztdId through TopicControl.getZtd and delivers it,
 * cached or fresh, to the BaseView.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.TopicZtdData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class TopicZtdPersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    /**
     * Latest list delivered, overwritten by each cache hit or network success.
     */
    List<TopicZtdData> ztdDataList;


    public TopicZtdPersent(BaseView baseView) {
        this.baseView = baseView;
    }

    /**
     * ztdId goes to the request unchanged, and errors reach the view only as the exception
     * message.
     */
    public void getZtdSt(Context context,String ztdId) {
        control.getZtd(context, ztdId, new ResultCallback<List<TopicZtdData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                ztdDataList = (List<TopicZtdData>) result;
                baseView.onSucc(ztdDataList);
            }

            @Override
            public void onCache(Object result, int code) {
                super.onCache(result, code);
                // A null cache result is skipped, while a non-null one is shown immediately. With
                // both cache and network data, the view's onSucc runs twice, possibly with
                // different lists.
                if(result!=null){
                    ztdDataList = (List<TopicZtdData>) result;
                    baseView.onSucc(ztdDataList);
                }
            }
        });

    }

}
