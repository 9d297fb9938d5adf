/*
 * Loads a topic together with its comments for an Activity and reports to a BaseView, keeping the
 * latest TopicCommData in commData.
 */
package com.ch999.topic.Persenter;

import android.app.Activity;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.TopicCommData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class TopicAndCommentPersent {

    TopicControl control = new TopicControl();
    TopicCommData commData;
    BaseView baseView;

    public TopicAndCommentPersent(BaseView view) {
        baseView = view;
    }

    public void getTopicAndComm(Activity activity, String topicId) {
        control.getTopicAndComment(activity, topicId, new ResultCallback<TopicCommData>(activity,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception message is passed on; the view gets no error code.
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                commData = (TopicCommData) result;
                baseView.onSucc(commData);
            }

            // A non-null cached copy is delivered too, so onSucc can run twice for one request,
            // once from cache and once from the network, each time replacing commData.
            @Override
            public void onCache(Object result, int time) {
                super.onCache(result, time);
                if (result!=null){
                    commData= (TopicCommData) result;
                    baseView.onSucc(commData);
                }
            }
        });
    }
}
