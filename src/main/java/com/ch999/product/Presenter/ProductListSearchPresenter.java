/*
 * Presenter for the product list and search screen: it loads list pages, gift details and special
 * prices through the contract's model and pushes the results to the list view. Unlike the detail
 * presenter, it does not call setPresenter on the view, so wiring is left to whoever constructs
 * it. For list loads, a stored copy is shown only for the first page of a non-category load, and
 * the fresh result then goes through the same view method. isFromCategory decides whether the view
 * only refreshes its screening filters or rebuilds the list and then checks prices and gifts.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductSearchListContract;
import com.ch999.product.Data.GiftEntity;
import com.ch999.product.Data.ProSearchFilterBean;
import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.Data.SpaciaPriceEntity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.ArrayList;

import okhttp3.Call;

public class ProductListSearchPresenter implements ProductSearchListContract.IProductListSearchPresenter {
    Context mContext;
    ProductSearchListContract.IProductListSearchModel mIProductListSearchModel;
    ProductSearchListContract.IProductSearchListView mView;

    public ProductListSearchPresenter(Context context, ProductSearchListContract.IProductSearchListView view, ProductSearchListContract.IProductListSearchModel model) {
        this.mContext = context;
        this.mView = view;
        this.mIProductListSearchModel = model;
    }


    /**
     * keyWord, pageNo, the filter bean and isFromCategory are final because the anonymous callback
     * below reads pageNo and isFromCategory.
     */
    public void getProductListOrSerarchNew(final String keyWord, String skuId,
                                           String sortType, final int pageNo, final ProSearchFilterBean proSearchFilterBean, final boolean isFromCategory) {
        mIProductListSearchModel.getProductListOrSerarchNew(keyWord, skuId, sortType, pageNo, proSearchFilterBean
                , new ResultCallback<ProducListSearchEntity>(mContext, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        mView.getProductListOnFail(e.getMessage());
                    }

                    @Override
                    public void onSucc(Object tt, String tag, String msg, int code) {
                        ProducListSearchEntity producListSearchEntity = (ProducListSearchEntity) tt;
                        // A null or empty entity is reported as a failure using the server msg, so
                        // an empty page is handled the same way as an error.
                        if (null == producListSearchEntity || producListSearchEntity.isEmpty()) {
                            mView.getProductListOnFail(msg);
                            return;
                        }

                        // A category load only refreshes the screening panel; other loads rebuild
                        // the list, then pass the product list to checkPrice and the hasGift flag
                        // to checkGift.
                        if (isFromCategory) {
                            mView.refreshScreening(producListSearchEntity);
                        } else {
                            mView.initProductListDataView(producListSearchEntity);
                            mView.checkPrice(producListSearchEntity.getProduct().getPorductList());
                            mView.checkGift(producListSearchEntity.isHasGift());
                        }
                    }

                    @Override
                    public void onCache(Object tt, String tag, int code) {
                        super.onCache(tt, tag, code);
                        // Only page 1 of a non-category load shows the stored copy. For example, a
                        // cached page 2, or any category load, is ignored, and that request
                        // updates the view only through onSucc.
                        if (!isFromCategory && pageNo == 1) {
                            ProducListSearchEntity producListSearchEntity = (ProducListSearchEntity) tt;

                            mView.initProductListDataView(producListSearchEntity);
                        }
                    }
                });
    }

    public void getGiftInfo(String giftNo) {
        // All spaces are removed from giftNo before the request, so "AB 12" is sent as "AB12".
        // Failures send nothing to the view.
        mIProductListSearchModel.requestGiftInfo(giftNo.replace(" ", ""), new ResultCallback<GiftEntity>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                GiftEntity giftEntity = (GiftEntity) tt;
                // The gift is bound only when its price is above zero; a gift with a price of 0 or
                // less produces no view update.
                if (giftEntity.getPrice() > 0) {
                    mView.bindGift(giftEntity);
                }
            }
        });
    }

    @Override
    public void refreshProductPrice(String cano) {
        // The special prices for cano replace the view's current prices in one refreshCurrentPrice
        // call; failures leave the shown prices unchanged.
        mIProductListSearchModel.getSpecialPrice(cano, new ResultCallback<ArrayList<SpaciaPriceEntity>>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {

            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                ArrayList<SpaciaPriceEntity> spacialPricesList = (ArrayList<SpaciaPriceEntity>) tt;
                mView.refreshCurrentPrice(spacialPricesList);
            }
        });
    }
}
