/*
 * Operations an order-detail presenter offers: loading an order, cancelling it with reasons and
 * confirming it.
 */
package com.ch999.order.Presenter;

public interface OrderDetailFragmentPresentAble {
    public void Load(String orderId);

    public void CancelOrder(String Reason, String otherReason);

    public void confirmOrder(String orderId);
}
