/*
 * Loads activity categories through TopicControl.GetActCategory and hands the list, from the cache
 * or the network, to the BaseView given at construction; failures pass on only the exception
 * message.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.ActData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class TopicJiuJiBuyPersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    /**
     * Holds the most recent category list, replaced on each cached or fresh delivery.
     */
    List<ActData> actData;


    public TopicJiuJiBuyPersent(BaseView baseView) {
        this.baseView = baseView;
    }


    public void JiujiBuy(Context context) {
        control.GetActCategory(context, new ResultCallback<List<ActData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                actData = (List<ActData>) result;
                baseView.onSucc(actData);
            }

            @Override
            public void onCache(Object result, int code) {
                // A null cached value is skipped, so a cache miss produces no onSucc and the view
                // waits for the network result or an error.
                super.onCache(result, code);
                if(result!=null){
                    actData = (List<ActData>) result;
                    baseView.onSucc(actData);
                }
            }
        });

    }

}
