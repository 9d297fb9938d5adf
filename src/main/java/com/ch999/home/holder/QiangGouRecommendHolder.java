/*
 * Shows the flash-sale products of one tab in a gallery list and switches tabs when a bus event
 * arrives. fillData only stores the raw per-tab groups and cancels any filter still running. It
 * does not touch the gallery, so the gallery changes on the next event handled by onPostEvent.
 * That handler passes the event's int label to processProductData. processProductData picks the
 * group whose tab label matches and keeps its product list, then on completion calls
 * refreshGallery to create the adapter once and show or hide the gallery. fillData and
 * processProductData share the subscription field, so only one filter runs at a time.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ch999.home.Adapter.HomeStyleListAdapter;
import com.ch999.home.Adapter.SpecialEditionQiangGouAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.QiangGouBean;
import com.ch999.home.Model.bean.QiangGouProductBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.ryan.rv_gallery.GalleryRecyclerView;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QiangGouRecommendHolder extends BaseHolder<HomeStyleBean> {
    private Context mContext;
    private GalleryRecyclerView speedRecyclerView;

    /**
     * The running filter from processProductData, kept so that a newer event or a rebind can
     * cancel it before its result reaches the gallery.
     */
    private Subscription subscription;

    //原始数据
    private List<QiangGouBean> qiangGouBeanList;
    //筛选过后的数据
    private List<QiangGouProductBean> qiangGouProductBeanList;
    /**
     * Created on the first refreshGallery call and reused afterwards; only its product list is
     * swapped.
     */
    private SpecialEditionQiangGouAdapter specialEditionQiangGouAdapter;

    public QiangGouRecommendHolder(Context context, View itemView, HomeStyleListAdapter adapter) {
        super(itemView);
        this.mContext = context;
        setAdapter(adapter);
        // Registers on the bus so that onPostEvent receives tab-change events while the home list
        // holding this floor is in a window, also while the floor is scrolled out of sight.
        registerOnBusWhileListShown();
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Only this action is handled, and its object must be an Integer tab label for the
        // unboxing cast to succeed.
        if (event.getAction() == 110045) {
            processProductData((int) event.getObject());
        }
    }


    @Override
    public void initViews(View itemView) {
        speedRecyclerView = (GalleryRecyclerView) itemView.findViewById(R.id.gallery_recycler_view);
    }

    @Override
    public void fillData(HomeStyleBean styleBean) {
        setHomeFloorBg(styleBean.backgroundPicture, styleBean.backgroundColor, Color.TRANSPARENT);
        qiangGouBeanList = (List<QiangGouBean>) styleBean.object;
        // Cancels a filter started against the previous data, so its late result cannot overwrite
        // the gallery of the newly bound floor.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void processProductData(int label) {
        // Drops the previous tab's filter first; without this, two quick tab switches could finish
        // out of order and show the older tab.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Each group carries one tab. With groups labelled 1, 2 and 3 and label 2, only the second
        // passes and its products list is emitted. If several groups share the label, onNext runs
        // for each and the last one wins; if none match, nothing is emitted.
        subscription = rx.Observable.from(qiangGouBeanList)
                .filter(new Func1<QiangGouBean, Boolean>() {//过滤对应标签的抢购
                    @Override
                    public Boolean call(QiangGouBean qiangGouBean) {
                        return qiangGouBean.tab.label == label;
                    }
                })
                .map(new Func1<QiangGouBean, List<QiangGouProductBean>>() {
                    @Override
                    public List<QiangGouProductBean> call(QiangGouBean qiangGouBean) {
                        return qiangGouBean.products;
                    }
                })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        qiangGouProductBeanList = null;
                    }
                })
                .subscribe(new Action1<List<QiangGouProductBean>>() {
                               @Override
                               public void call(List<QiangGouProductBean> qiangGouProductBeen) {
                                   qiangGouProductBeanList = qiangGouProductBeen;
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           }, new Action0() {
                               // Runs after every match has been delivered, on the main thread
                               // because observeOn moves the terminal callbacks there.
                               @Override
                               public void call() {
                                   //适配器为空时 初始化适配器
                                   refreshGallery();
                               }
                           }
                );
    }

    private void refreshGallery() {
        if (null == specialEditionQiangGouAdapter) {
            specialEditionQiangGouAdapter = new SpecialEditionQiangGouAdapter(
                    mContext
            );
            speedRecyclerView.setAdapter(specialEditionQiangGouAdapter);
        }
        // A null or empty product list hides the gallery with GONE; a non-empty list replaces the
        // adapter data and makes the gallery visible again.
        if (null != qiangGouProductBeanList && qiangGouProductBeanList.size() > 0) {
            specialEditionQiangGouAdapter.setProducts(qiangGouProductBeanList);//刷新商品数据
            speedRecyclerView.setVisibility(View.VISIBLE);
        } else {//无商品数据时
            speedRecyclerView.setVisibility(View.GONE);
        }
    }
}
