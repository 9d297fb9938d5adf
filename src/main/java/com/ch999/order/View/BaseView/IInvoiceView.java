/*
 * Callbacks reporting a request's result data or failure message, keyed by an int code.
 */
package com.ch999.order.View.BaseView;

public interface IInvoiceView {
    void onSucc(int what, Object data);
    void onFail(int what, String msg);
}
