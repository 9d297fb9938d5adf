/*
 * Declares one callback, setPayForOhter, that hands the implementing view a string key.
 */
package com.ch999.payment.View;

public interface WXPayOtherViewAble {

    void setPayForOhter(String key);
}
