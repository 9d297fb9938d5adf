/*
 * Loads one page of the news home list for a tag and routes it to the view. Page 0 goes to onSucc
 * as a fresh list, and any other page goes to onSuccMore for appending. Cached responses are shown
 * only for page 0, and request errors are dropped without a view callback.
 */
package com.ch999.news.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.news.Contract.INewsView;
import com.ch999.news.Model.HNewsData;
import com.ch999.news.request.NewsControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class NewsPresenter {

    Context context;
    INewsView view;

    public NewsPresenter(Context context, INewsView view) {
        this.context = context;
        this.view = view;
    }

    public void getNewsList(int tag, final int page) {

        // The callback is typed HNewsData, so obj arrives already converted and is cast directly.
        NewsControl.getJHnewsHome(context, tag, page, new ResultCallback<HNewsData>(context, new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }

            @Override
            public void onSucc(Object obj, String info, String e, int requestCode) {
                HNewsData newsData = (HNewsData) obj;

                if (page == 0){
                    view.onSucc(newsData);
                }else {
                    view.onSuccMore(newsData);
                }
            }

            @Override
            public void onCache(Object obj, int requestCode) {
                super.onCache(obj, requestCode);
                // Example: cached data for page 2 is dropped so it cannot replace the list shown
                // from page 0.
                if(obj != null && page == 0){
                    HNewsData newsData = (HNewsData) obj;
                    view.onSucc(newsData);
                }
            }
        });
    }
}
