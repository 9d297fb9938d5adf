/*
 * Callbacks that deliver HNewsData for the first load and for each further page.
 */
package com.ch999.news.Contract;

import com.ch999.news.Model.HNewsData;

public interface INewsView {
    void onSucc( HNewsData content);
    //加载更多回调
    void onSuccMore(HNewsData content);
}
