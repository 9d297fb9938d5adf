/*
 * Loads a product's price trend by SKU and reports it through the generic IBaseView. The
 * caller-chosen request code what is handed back on both success and failure, so one view can tell
 * several requests apart. The model is created in the constructor from the same context.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.ProductPriceTrendEntity;
import com.ch999.product.Model.ProductPriceTrendModel;
import com.ch999.product.View.baseview.IBaseView;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class ProductPriceTrendPresenter {
    private Context context;
    private ProductPriceTrendModel model;
    private IBaseView baseView;

    public ProductPriceTrendPresenter(Context context, IBaseView baseView) {
        this.context = context;
        this.model = new ProductPriceTrendModel(context);
        this.baseView = baseView;
    }

    /**
     * what is returned unchanged with either the raw result object or the exception's localized
     * message.
     */
    public void getPriceTrend(final int what, String skuId) {
        model.getPriceTrend(skuId, new ResultCallback<ProductPriceTrendEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(what, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                baseView.onSucc(what, tt);
            }
        });
    }
}
