/*
 * Callback pair: isSucc receives a response object and isFail receives an error message.
 */
package com.ch999.order.Presenter.Adapter;

public interface DailingInterface {
    void isSucc(Object resonse);
    void isFail(String error);
}
