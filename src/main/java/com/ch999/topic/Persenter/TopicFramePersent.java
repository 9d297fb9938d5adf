/*
 * Wraps three requests made through TopicControl and routes each outcome to a listener held in a
 * field: flow info goes to a BaseView, a charge order to a TopicLocatInterface, and a flow
 * submission to a SubmitInterFace. Each constructor stores only the listeners it is given, and the
 * other fields stay null. A method should therefore be called only on an instance built with that
 * method's listener, and the three-argument constructor supplies all of them. Every failure passes
 * on only the exception message.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.FrameData;
import com.ch999.topic.Model.iterface.SubmitInterFace;
import com.ch999.topic.Model.iterface.TopicLocatInterface;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class TopicFramePersent {

    TopicControl control = new TopicControl();

    BaseView baseView;

    /**
     * Last flow info received, from either the cache or the network; it is overwritten on each
     * delivery.
     */
    FrameData frameData;

    /**
     * Receives the results of submitCharge; it is set only by the single-interface and
     * three-argument constructors.
     */
    TopicLocatInterface submitChareInterface;

    SubmitInterFace subInterFace;

    public TopicFramePersent(BaseView baseView) {
        this.baseView = baseView;
    }

    public TopicFramePersent(SubmitInterFace subInterFace){
        this.subInterFace = subInterFace;
    }

    public TopicFramePersent(TopicLocatInterface submitChareInterface){
        this.submitChareInterface = submitChareInterface;
    }

    public TopicFramePersent(TopicLocatInterface submitChareInterface, BaseView baseView, SubmitInterFace subInterFace){
        this.submitChareInterface = submitChareInterface;
        this.baseView = baseView;
        this.subInterFace = subInterFace;
    }

    public void getFlowinfo(Context context, String flowId){
        control.getFlowInfo(context, flowId, new ResultCallback<FrameData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                // The callback hands back a plain Object, so it is cast to FrameData and kept in
                // frameData before the view sees it.
                frameData = (FrameData) result;
                baseView.onSucc(frameData);
            }

            @Override
            public void onCache(Object result, int code) {
                // A non-null cached FrameData goes through the same baseView.onSucc path as
                // network data. When both arrive, the view gets the flow info twice: once from the
                // cache and once fresh.
                super.onCache(result, code);
                if(result!=null){
                    frameData = (FrameData) result;
                    baseView.onSucc(frameData);
                }
            }
        });

    }


    public void submitCharge(Context context, String ppid, String phone){
        control.submitChargeOrder(context, ppid, phone, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                submitChareInterface.fail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                submitChareInterface.succs(result);
            }
        });
    }

    /**
     * flowId, appStr and savePush are passed through unchanged, and the result object goes to
     * subInterFace.isSucc without a cast.
     */
    public void flowSubmit(Context context,String flowId, String appStr, String savePush){
        control.flowSubmit(context, flowId, appStr, savePush, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                subInterFace.isFail(e.getMessage());

            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                subInterFace.isSucc(result);
            }
        });
    }

}
