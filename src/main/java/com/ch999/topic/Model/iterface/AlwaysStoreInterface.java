/*
 * Contract between the AlwaysStoreData list screen and its presenter: the presenter requests the
 * list and moves the view through loading, content, empty and error states.
 */
package com.ch999.topic.Model.iterface;

import com.ch999.topic.Model.AlwaysStoreData;

import java.util.List;

public interface AlwaysStoreInterface {

    interface IAlwaysStoreView{
        void showLoading();

        void hideLoading();

        void getAlwaysStoreSuccess(List<AlwaysStoreData> datas);

        void showContentView();

        void showErrorView();

        void showEmptyView();
    }

    interface IAlwaysStorePresenter{
        void requestAlwaysStore();

        void detachView();
    }

}
