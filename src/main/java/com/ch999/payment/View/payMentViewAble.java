/*
 * A payment view supplies type, sub id, price and crowd id, and receives order data, dialog show
 * and dismiss, and setUpJS calls.
 */
package com.ch999.payment.View;

import com.ch999.payment.Model.bean.PayOrderData;

public interface payMentViewAble {

    int getType();
    String getSub_id();
    double getPrice();
    void setdataUp(PayOrderData payOrderData);
    int getCrowducid();
    void dialogShow();
    void dialogDismiss();
    void setUpJS();
}
