/*
 * Fetches a list of AlwaysStoreData through TopicControl and moves an IAlwaysStoreView through
 * loading, content, empty and error states. Both the network reply and a cached reply feed
 * processAlwaysStoreData, which fills each item's service string on an IO thread and delivers the
 * list on the Android main thread. The subscription field holds the one processing job in flight:
 * each new run unsubscribes the previous one, and detachView asks OkHttpUtils to cancel requests
 * under the context tag and then disposes that job.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.AlwaysStoreData;
import com.ch999.topic.Model.iterface.AlwaysStoreInterface;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlwaysStorePresenter implements AlwaysStoreInterface.IAlwaysStorePresenter {

    private Context context;
    private AlwaysStoreInterface.IAlwaysStoreView mView;
    private Subscription subscription;
    private TopicControl control;



    public AlwaysStorePresenter(Context context, AlwaysStoreInterface.IAlwaysStoreView mView) {
        this.context = context;
        this.mView = mView;
        control = new TopicControl();
    }


    @Override
    public void requestAlwaysStore() {
        control.getAlwaysStore(context, new ResultCallback<List<AlwaysStoreData>>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.showErrorView();
                mView.hideLoading();
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                //空数据逻辑
                if (result == null) {
                    mView.showEmptyView();
                    mView.hideLoading();
                } else {
                    List<AlwaysStoreData> alwaysStoreDataList=(List)result;
                    processAlwaysStoreData(alwaysStoreDataList);
                }
            }

            // Cached data takes the same null, empty and processing path as a live reply, so the
            // view may be updated twice for one request.
            @Override
            public void onCache(Object result, String responseString, int time) {
                super.onCache(result, responseString, time);
                if (result == null) {
                    mView.showEmptyView();
                    mView.hideLoading();
                } else {
                    List<AlwaysStoreData> alwaysStoreDataList=(List)result;
                    processAlwaysStoreData(alwaysStoreDataList);
                }
            }
        });
    }


    private void processAlwaysStoreData(final List<AlwaysStoreData> alwaysStoreDataList) {
        // If the cached list is still being processed when the network list arrives, the older job
        // is dropped so only the newest list reaches the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Each service entry is followed by one space, e.g. ["A", "B"] gives "A B "; a null
        // service list gives an empty string. Items are changed in place, so the list delivered is
        // the caller's own list.
        subscription = Observable.create(new Observable.OnSubscribe<List<AlwaysStoreData>>() {
            @Override
            public void call(Subscriber<? super List<AlwaysStoreData>> subscriber) {
                for (AlwaysStoreData storeData : alwaysStoreDataList){
                    StringBuilder stringBuilder=new StringBuilder("");
                    if (storeData.getService()!=null){
                        for (String temp:storeData.getService()){
                            stringBuilder.append(temp);
                            stringBuilder.append(" ");
                        }
                    }
                    storeData.setServiceStr(stringBuilder.toString());
                }
                subscriber.onNext(alwaysStoreDataList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlwaysStoreData>>() {
                    @Override
                    public void call(List<AlwaysStoreData> alwaysStoreDatas) {
                        // An empty list from the server is handled like a null result: the empty
                        // view is shown instead of content.
                        if (alwaysStoreDatas.size() > 0) {
                            mView.getAlwaysStoreSuccess(alwaysStoreDatas);
                            mView.showContentView();
                        } else {
                            mView.showEmptyView();
                        }
                        mView.hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure while building service strings or delivering the list shows
                        // the error view.
                        mView.showErrorView();
                    }
                });
    }



    @Override
    public void detachView() {
        try {
            new OkHttpUtils().cancelTag(context);
        } catch (Exception e) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        } finally {
            // Runs whether or not cancelTag threw, so the processing job is disposed on every
            // detach.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
