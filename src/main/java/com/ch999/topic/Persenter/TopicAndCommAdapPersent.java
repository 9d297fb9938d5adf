/*
 * Calls addOrDeletPrise for a topic and user and adds new topic comments through TopicControl,
 * reporting to a BaseView: onSucc with the result, onFail with the exception message. Adding a
 * comment also shows a toast dialog with the returned comment text before the view is told.
 */
package com.ch999.topic.Persenter;

import android.app.Activity;
import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.TopicCommData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class TopicAndCommAdapPersent {

    BaseView baseView;
    TopicControl control = new TopicControl();

    public TopicAndCommAdapPersent(BaseView baseView) {
        this.baseView = baseView;
    }

    public void getThumbs_up(Activity context, String topicId, String userId) {
        // The result is passed on as the callback returns it, without a cast; the view decides
        // what the string means.
        control.addOrDeletPrise(context, topicId, userId, new ResultCallback<String>((context),new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                    baseView.onSucc(result);
                }
        });
    }

    public void getAdd_comment(final Context context, String topicId, String commStr) {
        control.AddTopicComment(context, topicId, commStr, new ResultCallback<TopicCommData.CommentEntity>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                // The toast shows the comment as it comes back in the reply, not the commStr that
                // was sent.
                TopicCommData.CommentEntity entryCd = (TopicCommData.CommentEntity) result;
                CustomMsgDialog.showToastWithDilaog(context, "评论内容:" + entryCd.getComment());
                    baseView.onSucc(result);
            }
        });
    }
}
