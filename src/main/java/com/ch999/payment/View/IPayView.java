/*
 * Declares the callbacks a payment screen receives: paying info, success or error text from a
 * payment, and loaded order detail with its type.
 */
package com.ch999.payment.View;

import com.ch999.baseres.BaseView;
import com.ch999.payment.Model.bean.PaymentDetailData;

public interface IPayView extends BaseView {

    void setPayForOhter(Object e);

    void setPayInfo(Object dataBeans);

    void payByCBSuccess(String content);
    void payByCBFail(String error);
    void setApplePayHit(Object dataBeans);

    void showOrderLoadData(PaymentDetailData paymentDetailData, String type);
}
