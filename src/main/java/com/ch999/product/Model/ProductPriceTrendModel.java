/*
 * Fetches the price-drop trend of one product. The Context passed at construction tags the single
 * GET, which sends only the ppid and hands the reply, parsed as a ProductPriceTrendEntity, to the
 * caller's callback.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ModelCommon;
import com.ch999.product.Data.ProductPriceTrendEntity;
import com.gardevex.baselib.http.OkHttpUtils;

/**
 * 降价趋势
 *
 */
public class ProductPriceTrendModel extends ModelCommon{

    private Context context;

    public ProductPriceTrendModel(Context context){
        this.context = context;
    }

    /**
     * 请求降价趋势
     * @param ppid
     * @param resultCallback
     */
    public void getPriceTrend(String ppid, ResultCallback<ProductPriceTrendEntity> resultCallback){

        String url = "https://m.store.example/web/api/cc/products/productPriceTrend/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid", ppid)
                .tag(context)
                .build()
                .execute(resultCallback);


    }
}
