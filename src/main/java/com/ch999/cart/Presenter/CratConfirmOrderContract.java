/*
 * Declares the view and presenter interfaces for the order-confirmation flow. They are grouped
 * under one holder class, and CartConfimOrderPresenter implements CratConfimPresenter.
 * CratConfirmView, OrderStateView and CouponsView all extend BaseView, so any of them can receive
 * onLoadFail.
 */
package com.ch999.cart.Presenter;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.CommitOrderEntity;
import com.ch999.cart.Model.CommitOrderRequestEntity;
import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.Model.StockStateTimeData;
import com.ch999.cart.Model.StoryEntity;
import com.ch999.cart.Model.StoryStateEntity;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.model.CouponBean;

import java.util.ArrayList;

public class CratConfirmOrderContract {

    /**
     * A shared failure channel; presenters pass the exception's localized message to it.
     */
    public interface BaseView {
        void onLoadFail(String message);
    }

    public interface CratConfirmView extends BaseView {

        void showLoadEentmy(String str);

        void showCartCommitOrderInfo(CartConfirmOrderEntity data);

        void showCartStoryState(StoryStateEntity data);

        void showCartOrderStockTimeState(StockStateTimeData data);

        void gettockTimeStateFailed(String message);

        void commitOrderSuccess(CommitOrderRequestEntity data);

        /**
         * The type is 1004 when the server already showed a dialog, and 2001 for any other submit
         * failure.
         */
        void commitOrderFail(String data, int type);

        /**
         * isFast is passed back unchanged from the loadAllStory call that requested the stores.
         */
        void showStoryInfoAll(StoryInfoEntity storyInfo,boolean isFast);

        void ShowStoreList(ArrayList<StoryEntity> list);

        void setCheckPayPaword(boolean result);

        /**
         * Receives the same entity that was given to the password check, together with the
         * server's reply string.
         */
        void verifyPwdSuccess(CommitOrderEntity commitOrderEntity, String message);

        void verifyPwdFail(String message);

        void setCouponSucc(CouponBean data);

        /**
         * Receives the user message recorded from the submit reply that requested a stock refresh.
         */
        void refreshStockState(String str);

        /**
         * Paired with dismessLoading; the store lookup calls the pair on success, on cache and on
         * error.
         */
        void showLoading();

        void dismessLoading();
    }


    /**
     * Set on the presenter separately from the confirmation view and used for pay-state and
     * add-to-cart results.
     */
    public interface OrderStateView extends BaseView {
        void ShowPayState(OrderPayStateEntity data);

        /**
         * The current presenter passes the reply message and false for isCache.
         */
        void onUpdataCartDate(Object data, boolean isCache);
    }

    public interface CratConfimPresenter {
        void loadCartOrderInfo(String productIds, String addrId);

        void checkHavePayPwd();

        /**
         * Implementations receive these values by position, so the parameter names here need not
         * match the implementation's names.
         */
        void loadCartStockState(String productIds,String skuId, String storeId, String cityId, String areaId, String phoneNum, String couponPrice, boolean isNew);

        void setRemindFlag(String str, int available);

        void loadAllStory(String newCity, String newAppId, String newId, boolean isFast);

        void loadPayState(String orderCode, String orderType);

        void commitOrderData(CommitOrderEntity commitOrderEntity);
    }

    public interface CouponsView extends BaseView {
        void showLoading();

        void showCouponsView(ArrayList<CouponBean.ListBean> data);
    }
}
