package com.ch999.payment.Presenter;

import com.ch999.commonModel.PayOrderDataJS;

/**
 * Presenter contract for loading order data and starting Alipay or WeChat Pay, directly or from
 * PayOrderDataJS.
 */
public interface payMentPresenterAble {
    public void loadData(String orderNo);
    public void aliPay();
    public void weixinPay();
    public void aliPayJS(PayOrderDataJS payOrderDataJS);
    public void weixinPayJS(PayOrderDataJS payOrderDataJS);
}
