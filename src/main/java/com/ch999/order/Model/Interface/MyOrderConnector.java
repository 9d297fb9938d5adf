/*
 * Holds a callback interface through which a view receives failure, success and loading updates.
 */
package com.ch999.order.Model.Interface;

public class MyOrderConnector {
    public interface MyOrderView {
        void onFail(String msg);

        void onSucc(Object msg,Boolean isType);

        void onLoading(String msg, boolean isVis);
    }
}
