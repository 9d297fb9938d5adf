/*
 * The three callbacks a presenter makes on its screen.
 */
package com.ch999.baseres;

/**
 * Common view callbacks of a presenter: loading started, data loaded, or an error message.
 */
public interface BaseView {
    void onLoading();

    void onSucc(Object data);

    void onFail(String msg);
}
