/*
 * Runs three shop requests through TopicControl and reports each to a BaseView: onSucc with the
 * parsed reply or onFail with the exception message. getShopDetailData and getShopComment pass the
 * typed result on; the coupon request passes nothing back and only calls onLoading on success.
 * Each method uses the Context passed to it for both the request and its callback.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class ParkingPersent {

    BaseView baseView;
    TopicControl control;
    Context context;

    public ParkingPersent(Context context, BaseView baseView) {
        this.context = context;
        control = new TopicControl();
        this.baseView = baseView;
    }


    /**
     * ShopId and Lat_Lng go to GetShopDetailData unchanged, and the reply is cast to
     * ShopdetailData.
     */
    public void getShopDetailData(Context context, int ShopId, String Lat_Lng) {
        control.GetShopDetailData(context, ShopId, Lat_Lng, new ResultCallback<ShopdetailData>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                ShopdetailData data = (ShopdetailData) result;
                baseView.onSucc(data);
            }
        });
    }

    /**
     * The reply is parsed as ShopdetailData.ShopCommentBean, so the view gets only the comment
     * part, not a whole ShopdetailData.
     */
    public void getShopComment(Context context,String ShopId){
        control.getShopComment(context, ShopId, new ResultCallback<ShopdetailData.ShopCommentBean>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                ShopdetailData.ShopCommentBean data = (ShopdetailData.ShopCommentBean) result;
                baseView.onSucc(data);
            }
        });
    }

    public void getYouHuiMa(final Context response, String couponcode) {
        control.addYouHuiMa(response, couponcode, new ResultCallback<String>(response,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(e.getMessage());
            }

            // Success carries no data to the view; the result and reply body are ignored and
            // onLoading is the only signal.
            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                baseView.onLoading();
            }
        });
    }

}
