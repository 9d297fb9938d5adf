/*
 * Lifecycle pair every finance presenter implements: subscribe on start, unSubscribe on stop.
 */
package com.ch999.finance.common;

/**
 * A finance screen's presenter: started and stopped with its view.
 */
public interface PresenterCommon {
    void subscribe();

    void unSubscribe();
}
