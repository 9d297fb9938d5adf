/*
 * Contract for fetching confirm-recipient and cancel-order data, each call reporting to the
 * DataResponse passed in.
 */
package com.ch999.order.Model.Interface;

import android.content.Context;

import com.gardevex.mylib.http.iface.DataResponse;

public interface OrderDetailModelAble {
    void getConfirmRecipientData(Context context, String type, DataResponse dataResponse);

    void getCancelOrderData(Context context, String orderId, String reasonId,DataResponse dataResponse);
}
