/*
 * Generic view contract through which a presenter of type T is attached to its view.
 */
package com.ch999.product.Common;

public interface ViewCommon<T> {


    public void setPresenter(T presenter);
}
