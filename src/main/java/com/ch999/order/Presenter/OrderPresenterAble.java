/*
 * Declares two presenter calls, loadPSPic and setUp, both without parameters or results.
 */
package com.ch999.order.Presenter;

public interface OrderPresenterAble {
    public void loadPSPic();
    public void setUp();
}
