/*
 * Manages a user's product bookings: listing them, deleting one by id, and adding a booked product
 * to the cart. Each method calls ProductAppointmentModel with a ResultCallback and sends the
 * outcome to a ProductAppointmentContract view. Errors go to onFail with the exception message,
 * the list result goes to onSucc, and delete and add-to-cart results go to askSucc.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductAppointmentContract;
import com.ch999.product.Data.MyAppointmentEntity;
import com.ch999.product.Model.ProductAppointmentModel;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class ProductAppointmentPresenter {
    private ProductAppointmentContract mAppointmentView;
    private ProductAppointmentModel mControl;
    public ProductAppointmentPresenter(ProductAppointmentContract mAppointmentView){
        this.mAppointmentView = mAppointmentView;
        // The presenter builds its own model rather than receiving one, so each instance sends its
        // requests through a new ProductAppointmentModel.
        mControl = new ProductAppointmentModel();
    }

    public void getBookingList(Context context){
        mControl.getBooking(context, new ResultCallback<List<MyAppointmentEntity>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mAppointmentView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                // The list arrives as a plain Object and is passed on without a cast.
                mAppointmentView.onSucc(data);
            }
        });
    }

    public void deleteBooking(Context context, int id){
        // Inside this callback the parameter named id is the callback's own request id and shadows
        // the booking id argument, so the booking id is not reachable here.
        mControl.delMyBooking(context, id, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mAppointmentView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                // The server's result is turned into text with toString and given to the view as
                // the success message.
                mAppointmentView.askSucc(data.toString());
            }
        });
    }

    /**
     * productId and quality are passed unchanged to the model's addCart, and success reports a
     * fixed Chinese message rather than the server reply.
     */
    public void addCart(Context context, int productId, int quality){
        mControl.addCart(context, productId, quality, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mAppointmentView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mAppointmentView.askSucc("添加成功");
            }
        });
    }
}
