/*
 * Drives the VIP club screen: it loads club data, signs in, makes wishes and exchanges coupons
 * through VipControl, and reports loading, message and result states to one view.
 * processVipClubDate turns loaded data into an ordered list of typed display rows on an RxJava io
 * thread and delivers it on the main thread. The subscription field holds the latest conversion; a
 * new load or detach cancels it, and detach also cancels pending HTTP calls tagged with the
 * context.
 */
package com.ch999.user.Presenter;

import android.content.Context;
import android.util.Log;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.VipClubBean;
import com.ch999.user.Model.VipShowBean;
import com.ch999.user.Request.VipConnector;
import com.ch999.user.Request.VipControl;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipClubPresenter implements VipConnector.IVipClubPresenter {
    private VipConnector.IVipClubView mView;
    private VipControl mVipControl;
    /**
     * Holds only the most recent conversion; it is replaced on each non-null load.
     */
    private Subscription subscription;

    @Override
    public void detach(Context context) {
        // The finally block unsubscribes even if cancelling the tagged requests throws, so no rows
        // reach a detached view.
        try {
            new OkHttpUtils().cancelTag(context);
        } catch (Exception e) {
            // a failed cancel is ignored
        } finally {
            if (subscription != null&&!subscription.isUnsubscribed())
                subscription.unsubscribe();
        }

    }

    public VipClubPresenter(VipConnector.IVipClubView v) {
        this.mView = v;
        this.mVipControl = new VipControl();
    }


    @Override
    public void signIn(Context context) {
        //签到
        mVipControl.signIn(context, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.signResult(false, e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                // Success always shows a fixed message and ignores the server's text.
                mView.signResult(true, "签到成功！");
            }
        });
    }

    @Override
    public void requestVipClubDate(Context context) {
        //请求数据
        mVipControl.getVipClubData(context, new ResultCallback<VipClubBean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error view is shown and loading hidden before the message, which is left
                // blank for internal or missing messages.
                mView.errorView();
                mView.hideLoading();
                // Messages that contain "Exception" are treated as internal and shown blank. A
                // null message is shown blank too.
                mView.showMessage(e.getMessage() == null || e.getMessage().contains("Exception") ? "" : e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                VipClubBean bean = (VipClubBean) response;
                // A null body shows the empty view instead of building rows.
                if (bean != null)
                    processVipClubDate(bean);
                else
                    mView.emptyView();
            }
        });
    }

    @Override
    public void makeAWish(Context context, String wish) {
        // Loading is shown before the request and hidden in both outcomes.
        mView.showLoading();
        mVipControl.makeAWish(context, wish, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.hideLoading();
                mView.showMessage(e.getMessage() == null || e.getMessage().contains("Exception") ? "" : e.getMessage());
            }

            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mView.hideLoading();
                // Shows the response string when there is one and otherwise msg; makeWishSuccess
                // runs in both cases.
                if (response != null) {
                    mView.showMessage((String) response);
                } else {
                    mView.showMessage(msg);
                }
                mView.makeWishSuccess();
            }
        });
    }

    @Override
    public void exchangeCoupon(Context context, int goodId) {
        mView.showLoading();
        mVipControl.exchangeCoupon(context, goodId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String data, String msg, int id) {
                mView.hideLoading();
                // Follows the same message rule as makeAWish, then signals the exchange to the
                // view.
                if (response != null) {
                    mView.showMessage((String) response);
                } else {
                    mView.showMessage(msg);
                }
                mView.exchangeCouponSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mView.hideLoading();
                mView.showMessage(e.getMessage() == null || e.getMessage().contains("Exception") ? "" : e.getMessage());
            }
        });
    }

    /**
     * 处理会员俱乐部数据
     *
     * @param bean 会员俱乐部数据
     */
    private void processVipClubDate(VipClubBean bean) {
        // Cancels a conversion still running so an older load cannot deliver rows after a newer
        // one.
        if (subscription!=null&&!subscription.isUnsubscribed()) {
            subscription.unsubscribe();

        }
        // Each row pairs a numeric type with its payload, and the order of the adds fixes the
        // on-screen order; a bean with points and ads but no avatar, menu, goods or sales gives
        // two rows, type 18 then type 6.
        subscription = Observable.just(bean).map(bean1 -> {
            List<VipShowBean> dates = new ArrayList<>();
            //个人信息等级信息
            if (bean.getUserInfo() != null && bean.getUserInfo().getAvatar() != null) {
                dates.add(new VipShowBean(1, bean));
            }
            //鸿鹄币
            if (bean.getPointInfo() != null) {
                dates.add(new VipShowBean(18, bean.getPointInfo()));
            }

            //菜单
            if (bean.getMenu() != null && !bean.getMenu().isEmpty()) {
                dates.add(new VipShowBean(5, bean.getMenu()));
            }

            //轮播图
            if (bean.getAd() != null && !bean.getAd().isEmpty()) {
                dates.add(new VipShowBean(6, bean.getAd()));
            }
            // Goods are added only when the wrapper and its list are present and the list is not
            // empty.
            if (bean.getExchangeGoods() != null && bean.getExchangeGoods().getList() != null && !bean.getExchangeGoods().getList().isEmpty()) {
                dates.add(new VipShowBean(17, bean.getExchangeGoods()));
            }
            //促销专区
            if (bean.getSales() != null && !bean.getSales().isEmpty()) {
                // Sales add two rows: a type 19 row with no payload, then a type 8 row with the
                // sales list and saleLink as its extra.
                dates.add(new VipShowBean(19, null));
                VipShowBean saleZone = new VipShowBean(8, bean.getSales());
                saleZone.setExtra(bean.getSaleLink());
                dates.add(saleZone);
            }
            return dates;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(vipShowBeans -> {
            // The original bean is passed with the rows; loading is hidden and content shown only
            // after the rows are delivered.
            mView.getVipClubDate(vipShowBeans, bean);
            mView.hideLoading();
            mView.contentView();
        }, e -> {
            // Conversion errors are only logged, and the view gets no callback.
            Log.e("QHC", e.getMessage());
        });

    }
}
