/*
 * Callback pair: succ receives a response object and fail receives an error string.
 */
package com.ch999.order.Presenter.Adapter;

public interface HongbaoInterFace {
    void   succ(Object response);
    void   fail(String error);
}
