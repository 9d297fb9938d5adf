/*
 * Finance view contract typed by its presenter P, received through setPresenter.
 */
package com.ch999.finance.common;

/**
 * A finance screen's view side: it is handed its presenter.
 */
public interface ViewCommon<P> {
    void setPresenter(P presenter);
}
