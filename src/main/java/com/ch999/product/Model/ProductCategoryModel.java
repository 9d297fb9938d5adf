/*
 * Fetches the product category list for the category contract's model role. It sends one GET with
 * no parameters; the caller's Context only tags the request, and the result goes straight to the
 * supplied ResultCallback.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductCategoryContract;
import com.ch999.product.Data.ProductCategoryEntity;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.List;

public class ProductCategoryModel implements ProductCategoryContract.IProductCategoryModel{

    @Override
    public void getProductCategory(Context mContext, ResultCallback<List<ProductCategoryEntity>> resultCallback){
        String url = "https://m.store.example/web/api/products/category/v1";
        new OkHttpUtils()
                .get()
                .url(url)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }
}
