/*
 * Contract for fetching one order's details by order number, reporting the outcome through the
 * given DataResponse.
 */
package com.ch999.payment.Model.request;

import android.content.Context;

import com.gardevex.mylib.http.iface.DataResponse;

public interface GetMyOrderDetailAble {
    void GetMyOrderDetail(final Context context, String orderNo, final DataResponse iRequestMyOrderDetailResult);
}
