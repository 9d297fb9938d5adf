/*
 * Callbacks that deliver order details, location, delivery data and WeChat invoice results to an
 * order view.
 */
package com.ch999.order.View;

import com.ch999.baseres.BaseView;

public interface IOrderView extends BaseView {
    void onSuccOrderInfo(Object data);
    void getLocation(Object locationEntity);
    void getDeliveryData(Object deliveryData);

    void getWeChatInvoiceData(boolean succ, String msg);
}
