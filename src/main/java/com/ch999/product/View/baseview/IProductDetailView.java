/*
 * View contract for ProductDetailPresenter, which reports back the outcome of cart, appointment,
 * collect, buy-now, rush-sale and deposit-reminder requests, most as a success flag with a message
 * or payload.
 */
package com.ch999.product.View.baseview;

import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Presenter.ProductDetailPresenter;

public interface IProductDetailView extends ViewCommon<ProductDetailPresenter> {
    void addCartResponse(boolean result, String msg, String recordId, int activity);

    void appointResponse(boolean result, String msg);

    void collectResponse(boolean result, String msg);

    void checkCollectResponse(boolean result, String msg);

    void buyNowResponse(boolean result, String msg, String recordId);

    void addRushSaleResponse(boolean result, Object o);

    void addDepositRemind(boolean b, Object o);
}
