package com.ch999.finance.common;

/**
 * View side of the finance screens' MVP: receives its presenter when the presenter is created.
 */
public interface ViewCommon<P> {
    void setPresenter(P presenter);
}
