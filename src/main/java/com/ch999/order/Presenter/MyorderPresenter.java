/*
 * Loads order lists through MyOrderControl and passes them to one MyOrderView, with a boolean that
 * is true for cached data and false for network data. Both requests deserialize to NewMyOrderData
 * and use the same onSucc(data, flag) and onFail(message) callbacks with no request code. As a
 * result, the view gets no marker of which of the two calls a result came from.
 */
package com.ch999.order.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.Model.Interface.MyOrderConnector;
import com.ch999.order.Model.Request.MyOrderControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;

import okhttp3.Call;

public class MyorderPresenter {

    private MyOrderControl mMyOrderControl;
    private MyOrderConnector.MyOrderView mOrderView;

    public MyorderPresenter(MyOrderConnector.MyOrderView myOrderView) {
        mOrderView = myOrderView;
        mMyOrderControl = new MyOrderControl();
    }

    /**
     * 订单状态列表
     * <p>
     *
     * @param uID
     * @param page
     * @param size
     * @param status 状态
     */
    public void newOrderListPort(Context context, String uID, int page, int size, int status) {
        mMyOrderControl.getNewOrderList(context, uID, page, size, status, new ResultCallback<NewMyOrderData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                // Logs the error field of a successful response for debugging; the result itself
                // is unaffected.
                Logs.Debug(error);
                // false marks fresh network data, whereas onCache below passes true.
                mOrderView.onSucc(bean, false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mOrderView.onFail(e.getMessage());
            }

            @Override
            public void onCache(Object data, int id) {
                super.onCache(data, id);
                // A null cache entry is dropped, so an empty cache produces no view call. The view
                // then waits for onSucc or onError.
                if (data != null) {
                    mOrderView.onSucc(data, true);
                }
            }
        });
    }

    /**
     * 订单评论列表
     * <p>
     *
     * @param uID
     * @param page
     * @param size
     */
    public void getEvaluateCenter(Context context, int uID, int page, int size) {
        // uID is an int here but a String in newOrderListPort; both are forwarded unchanged.
        mMyOrderControl.getEvaluateCenter(context, uID, page, size, new ResultCallback<NewMyOrderData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                mOrderView.onSucc(bean, false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mOrderView.onFail(e.getMessage());
            }

            @Override
            public void onCache(Object data, int id) {
                super.onCache(data, id);
                if (data != null) {
                    mOrderView.onSucc(data, true);
                }
            }
        });
    }
}
