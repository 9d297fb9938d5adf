/*
 * Drives the evaluation screen: it loads what can be reviewed, uploads each image or video
 * attachment, and submits the finished review. Each failure and most successes are reported to the
 * EvaluateView. An upload returns a file path, which is written onto the FilesBean passed in and
 * handed back to the view with the upload type, so the caller gets back the same bean it sent. A
 * successful submit also stores the current time in preferences.
 */
package com.ch999.order.Presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.OrderEvaluateData;
import com.ch999.order.Model.Request.OrderControl;
import com.ch999.order.View.EvaluateView;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import config.PreferencesProcess;

import java.io.File;

import okhttp3.Call;

public class OrderEvaluatePresenter {

    /**
     * Upload type flags: UPLOAD_IMG picks the image field and onFail, and any other value is
     * handled as a video.
     */
    public static final int UPLOAD_IMG=0x1003001;
    public static final int UPLOAD_VIDEO=0x1003002;
    EvaluateView view;
    Context context;
    OrderControl mOrderControl;

    public OrderEvaluatePresenter(Context context,EvaluateView view){
        this.context=context;
        this.view=view;
        mOrderControl =new OrderControl();
    }

    /**
     * code and vender are sent with the request; the result object goes to view.onSucc and an
     * error message to view.onFail.
     */
    public void getEvaluateInfo(String code,String vender,String orderType){
        mOrderControl.getOrderEvaluateInfo(context,code,vender,new ResultCallback<OrderEvaluateData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String message, int ret) {
                view.onSucc(response);
            }
        });
    }

    /**
     * 文件上传----上传视屏图片
     */
    public void postEvaluateVideo(Context context, File file, final int type, final OrderEvaluateData.ProductCommentsBean.FilesBean fProductsBean) {
        // The upload uses the context argument rather than the field.
        mOrderControl.postEvaluateVideo(context,file,new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(type==UPLOAD_IMG)
                    view.onFail(e.getMessage());
                else
                    view.onPostVideoFailed(e.getMessage());
            }

            @Override
            public void onSucc(Object Tag, String data, String message, int ret) {
                // The success Tag is read as a JSON string, and a reply without filePath produces
                // no view callback.
                JSONObject jsonObject = JSONObject.parseObject((String) Tag);
                if (jsonObject.containsKey("filePath")) {
                    // Image uploads fill the bean's image and anything else fills its video; then
                    // the same bean and type go back to the view.
                    if (type == UPLOAD_IMG) {
                        fProductsBean.setImage(jsonObject.getString("filePath"));
                    } else {
                        fProductsBean.setVideo(jsonObject.getString("filePath"));
                    }
                    view.onPostViderSucc(fProductsBean, type);
                }
            }
        });
    }

    public void postEvaluate(String params){
        OrderControl.postEvalute(context, params,new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object Tag, String data, String message, int ret) {
                // The time of the last successful review is kept in preferences under
                // TimeLastCommentProduct.
                PreferencesProcess.putLong("TimeLastCommentProduct", System.currentTimeMillis());
                view.onPostEvaluateSucc(message);
            }
        });
    }

}
