/*
 * Contract for requesting picture data for an order code, with the result going to a DataResponse.
 */
package com.ch999.order.Model.Interface;

import android.content.Context;

import com.gardevex.mylib.http.iface.DataResponse;

public interface OrdereStatusModelAble {
    void GetOrderPaisongPicData(Context context, String orderCode, DataResponse dataResponse);
}
