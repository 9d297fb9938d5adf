/*
 * Contract between the home presenter and its screens: view setup and refresh hooks, then paired
 * success and failure callbacks for data requests, bargain checks and city lookup.
 */
package com.ch999.home.View.BaseView;

import com.ch999.jiujibase.model.DialogBean;

/**
 * What HomePresenter reports to the home screens; tag is one of HomePresenter's request codes.
 */
public interface IHomeView {
    void findView();

    void setUp();

    void refreshView();

    void onSucc(int tag, boolean fromCache, Object data);

    void onFail(int tag, String msg);

    void checkBargainSucc(DialogBean dialogBean, String link);

    void checkBargainFail(String msg);

    void onSuccGetCityInfo(Object locationCity, boolean isAutoGetData);

    void onFailedGetCityInfo();
}
