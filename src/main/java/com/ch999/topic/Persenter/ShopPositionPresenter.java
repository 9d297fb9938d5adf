/*
 * Loads shop detail, sends a coupon code and pages through shop picture comments, each via
 * TopicControl, reporting to a ShopPositionConnector. Failures pass the exception message to
 * onFail. Detail and picture-comment results both arrive through the same onSucc method, as
 * ShopdetailData and ShopPicCommentsBean respectively.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.ShopPicCommentsBean;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Request.ShopPositionConnector;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class ShopPositionPresenter {


    ShopPositionConnector mView;
    TopicControl mControl = new TopicControl();

    public ShopPositionPresenter(ShopPositionConnector view) {
        mView = view;
    }

    public void getShopDetailData(final Context context, int ShopId, String Lat_Lng) {
        mControl.GetShopDetailData(context, ShopId, Lat_Lng, new ResultCallback<ShopdetailData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                // A null result casts without error and reaches onSucc as null.
                ShopdetailData data = (ShopdetailData) result;
                mView.onSucc(data);
            }
        });
    }

    public void getYouHuiMa(final Context context, String couponcode) {
        mControl.addYouHuiMa(context, couponcode, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.onFail(e.getMessage());
            }

            // The coupon result is not cast; the raw response string is handed to
            // sendCouponCodeSucc.
            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                mView.sendCouponCodeSucc(responsString);
            }
        });
    }


    /**
     * page is passed to shopPicComments unchanged, and the result is forwarded to onSucc without a
     * cast.
     */
    public void shopPicComments(Context context, String shopId, final int page) {
        mControl.shopPicComments(context, shopId, page, new ResultCallback<ShopPicCommentsBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                mView.onSucc(result);
            }
        });
    }

}
