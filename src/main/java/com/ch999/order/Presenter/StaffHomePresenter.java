/*
 * Loads one page of staff info through OrderModel and forwards either the response or the failure
 * message to the BaseView.
 */
package com.ch999.order.Presenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.order.Model.Request.OrderModel;
import com.gardevex.mylib.http.iface.DataResponse;

public class StaffHomePresenter {
    Context context;
    BaseView view;
    OrderModel orderModel;

    public StaffHomePresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
        orderModel = new OrderModel();
    }
    /**
     * Each call starts a new request, and the three arguments go to getStaffInfo unchanged.
     */
    public void loadData(int pageIndex,int pageSize,int dateType){
        orderModel.getStaffInfo(context, pageIndex, pageSize, dateType, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                view.onSucc(response);
            }

            @Override
            public void onFail(String message) {
                // The message text from the request is passed to the view as it is.
                view.onFail(message);
            }
        });
    }
}
