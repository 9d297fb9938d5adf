/*
 * Sends a red-packet gift and loads gift information through ProductRedPacketModel, which the
 * constructor creates itself, reporting through the shared BaseView. Each call passes the
 * presenter's context both to the model and to the ResultCallback.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.GiftEntity;
import com.ch999.product.Model.ProductRedPacketModel;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;

import okhttp3.Call;

public class ProductRedPacketPresenter {
    private Context context;
    private BaseView baseView;
    private ProductRedPacketModel model;

    public ProductRedPacketPresenter(Context context, BaseView baseView) {
        this.context = context;
        this.baseView = baseView;
        model = new ProductRedPacketModel();
    }

    /**
     * A successful send reports a fixed confirmation string through onSucc; a failed send produces
     * no view callback.
     */
    public void sendGift(String giftNo, String place) {
        model.sendGift(context, giftNo, place, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
            }

            @Override
            public void onSucc(Object o, String s, String s1, int i) {
                baseView.onSucc("发送成功");
            }
        });
    }

    public void getGiftInfo(String giftNo) {
        // Only the failure path reaches the view here, with a fixed message after a debug log of
        // the exception.
        model.requestGiftInfo(context, giftNo, new ResultCallback<GiftEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                Logs.Debug("loadSearchGift==" + e.getLocalizedMessage());
                baseView.onFail("红包已经失踪了ㄟ( ▔, ▔ )ㄏ");
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {

            }
        });
    }
}
