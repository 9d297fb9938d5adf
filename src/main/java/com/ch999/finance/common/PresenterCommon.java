package com.ch999.finance.common;

/**
 * Presenter lifecycle of the finance screens.
 */
public interface PresenterCommon {
    void subscribe();

    void unSubscribe();
}
