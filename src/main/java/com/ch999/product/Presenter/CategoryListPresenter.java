/*
 * Fetches special-sale data with one GET request to a fixed endpoint, tagging the request with the
 * given context and passing the caller's callback straight to the HTTP library.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.SpecialSale;
import com.gardevex.baselib.http.OkHttpUtils;

public class CategoryListPresenter {
    public void getSpecialSale(Context context, ResultCallback<SpecialSale> callback) {
        new OkHttpUtils().get().url("https://m.shop.example/web/api/bargain/getSpecialSale/v1").tag(context)
                .build().execute(callback);
    }
}
