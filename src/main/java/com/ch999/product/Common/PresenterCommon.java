/*
 * Presenter contract with a subscribe call that takes a string and a matching unSubscribe call.
 */
package com.ch999.product.Common;

public interface PresenterCommon {

    void subscribe(String s);

    void unSubscribe();
}
