/*
 * Declares Alipay and WeChat Pay request operations, each in two forms: one taking order number,
 * amount, type and source, and one taking a PayOrderDataJS. Results return through the
 * DataResponse passed in.
 */
package com.ch999.payment.Model.request;

import android.content.Context;

import com.ch999.commonModel.PayOrderDataJS;
import com.gardevex.mylib.http.iface.DataResponse;

/**
 * 本类主要功能是：
 * 1.微信支付
 * 2.支付宝支付
 */

public interface payFunAble {
    void aliPay(final Context context, String mOrderNumber, Double money, int type,
                int source, final DataResponse iReqAlipayCallback);
    void aliPayJS(final Context context,PayOrderDataJS payOrderDataJS, final DataResponse iReqAlipayCallback);
    void weixinPay(final Context context,String mOrderNumber, Double money,
                        int type,int source, final DataResponse dataResponse);
    void  weixinPayJS(final Context context,PayOrderDataJS payOrderDataJS, final DataResponse iReqAlipayCallback);

}
