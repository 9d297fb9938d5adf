/*
 * Requests one page of staff evaluation ranking through OrderModel and passes a successful
 * response to the BaseView.
 */
package com.ch999.order.Presenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.order.Model.Request.OrderModel;
import com.gardevex.mylib.http.iface.DataResponse;

public class StaffChartListPresenter {
    Context context;
    OrderModel orderModel;
    BaseView baseView;
    public StaffChartListPresenter(Context context,BaseView baseView){
        this.context=context;
        this.baseView=baseView;
        orderModel=new OrderModel();
    }
    /**
     * All four arguments go to getCh999UserEvaluateRank unchanged, and each call starts a new
     * request.
     */
    public void loadData(int pageIndex,int pageSize,int dateType,int evaluateType){
        orderModel.getCh999UserEvaluateRank(context, pageIndex, pageSize, dateType, evaluateType, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                baseView.onSucc(response);
            }

            // A failure reaches no method on the view, so the view gets no call on error.
            @Override
            public void onFail(String message) {

            }
        });
    }

}
