/*
 * Contract for loading order detail data for a given string, reporting through a DataResponse.
 */
package com.ch999.order.Model.Interface;

import android.app.Activity;

import com.gardevex.mylib.http.iface.DataResponse;

public interface OrderModelAble {
    void getOrderDetailData(Activity context, String con, DataResponse dataResponse);
}
