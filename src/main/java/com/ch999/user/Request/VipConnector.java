/*
 * Defines the contract between the VIP club screen and its presenter. The presenter takes user
 * actions with a Context, and the view gets loading, message, result and empty/error/content state
 * callbacks.
 */
package com.ch999.user.Request;

import android.content.Context;

import com.ch999.user.Model.VipClubBean;
import com.ch999.user.Model.VipShowBean;

import java.util.List;

public interface VipConnector {

    interface IVipClubView {

        void showLoading();

        void hideLoading();

        void showMessage(String msg);

        void getVipClubDate(List<VipShowBean> vipShowBeans, VipClubBean vipClubBean);

        void exchangeCouponSuccess();

        void makeWishSuccess();

        /**
         * Sign-in reports both outcomes with a message, while the wish and coupon calls have only
         * a success callback.
         */
        void signResult(boolean success, String msg);

        void emptyView();

        void errorView();

        void contentView();
    }

    interface IVipClubPresenter {

        void requestVipClubDate(Context context);

        void signIn(Context context);

        void makeAWish(Context context, String content);

        void exchangeCoupon(Context context, int type);

        void detach(Context context);


    }
}
