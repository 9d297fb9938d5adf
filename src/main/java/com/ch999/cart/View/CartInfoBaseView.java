/*
 * Declares the replies the cart presenter gives the screen; the presenter also calls onLoading,
 * onSucc and onFail, which this interface takes from BaseView.
 */
package com.ch999.cart.View;

import com.ch999.baseres.BaseView;
import com.ch999.cart.Model.CartCollectData;
import com.ch999.cart.Model.CartProductSpecData;
import com.ch999.cart.Model.CartSetServiceData;
import com.ch999.jiujibase.data.AdBean;

import java.util.List;

/** What the cart presenter reports to the cart screen. */
public interface CartInfoBaseView extends BaseView {
    void onGetAdSucc(List<AdBean> adlist);

    void onGetSpecSucc(CartProductSpecData specData, String basketId, boolean isGroup);

    void onChangeSpecSucc(String msg);

    void onRemoveProductResult(String message);

    void onAddProductToCart(int ppid);

    void onSetService(CartSetServiceData serviceData);

    /**
     * Called with the reply message after a count or packing update; CartInfoPresenter always
     * passes false for needScroolTop.
     */
    void onUpdataCartDate(Object data, boolean needScroolTop);

    void onErrorToast(String content);

    void onCollectProduct(CartCollectData message);
}
