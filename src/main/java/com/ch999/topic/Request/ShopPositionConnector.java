/*
 * Callback contract for success, coupon-code success and failure-message outcomes.
 */
package com.ch999.topic.Request;

public interface ShopPositionConnector {
    void onSucc(Object object);

    void sendCouponCodeSucc(Object object);

    void onFail(String msg);
}
