/*
 * Serves an order screen: it fetches order details and delivery data through OrderControl and gets
 * the device location through RxLocation. Each result is reported to one IOrderView. The Activity
 * given to the constructor is reused as the context for every request.
 */
package com.ch999.order.Presenter;

import android.app.Activity;

import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.DeliveryDetailData;
import com.ch999.order.Model.Bean.NewOrderData;
import com.ch999.order.Model.Request.OrderControl;
import com.ch999.order.View.IOrderView;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.Gps;

import okhttp3.Call;

public class NewOrderPresenter {
    OrderControl control;
    Activity context;
    IOrderView view;

    public NewOrderPresenter(Activity context, IOrderView view) {
        this.context = context;
        this.view = view;
        control = new OrderControl();
    }

    /**
     * 获取详细订单数据
     *
     * @param orderID
     */
    public void getOrderInfo(String orderID) {
        control.getOrderDetailData(context, orderID, new ResultCallback<NewOrderData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {

                // The bean is cast to NewOrderData before the view sees it, so any other type
                // throws ClassCastException here.
                view.onSuccOrderInfo((NewOrderData) bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getMessage());
            }
        });

    }

    public void location() {
        // Only a successful fix reaches the view, through getLocation; onNext only delegates to
        // the LocationSubscriber base.
        RxLocation.get().locate(context).subscribe(new LocationSubscriber() {
            @Override
            public void onNext(Gps gps) {
                super.onNext(gps);
            }

            @Override
            public void onLocatedSucc(Gps gps) {
                view.getLocation(gps);
            }

            @Override
            public void onLocatedFail(Throwable throwable) {

            }
        });
    }

    public void getDeliveryData(String nid) {
        // Uses the static OrderControl.requestDeliveryData, not the control instance.
        OrderControl.requestDeliveryData(context, nid, new ResultCallback<DeliveryDetailData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                view.getDeliveryData(bean);
            }

            @Override
            public void onCache(Object data, int id) {
                super.onCache(data, id);
                // Cached data goes to the view only when no network is available. When online, the
                // view waits for the network response and so receives one delivery result, not a
                // cached copy followed by a fresh one.
                if (!Tools.isNetworkAvailable(context)) {
                    view.getDeliveryData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getMessage());
            }
        });
    }
}
