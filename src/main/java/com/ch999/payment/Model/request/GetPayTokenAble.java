/*
 * Contract for requesting a pay-for-others link from a token, reporting through a DataResponse and
 * also returning a String.
 */
package com.ch999.payment.Model.request;

import android.content.Context;

import com.gardevex.mylib.http.iface.DataResponse;

public interface GetPayTokenAble {
    String getPayForOtherUrl(final Context context,String token,final DataResponse dataResponse);
}
