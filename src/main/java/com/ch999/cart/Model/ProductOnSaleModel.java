/*
 * Sends two kinds of notice sign-up for a product, a price-drop notice and a back-in-stock notice,
 * as POST requests to fixed paths under one host. Each request is tagged with the context given at
 * construction, and its reply goes to the caller's ResultCallback.
 */
package com.ch999.cart.Model;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

/** The arrival and price-drop notices: the phone to tell and where the product would go. */
public class ProductOnSaleModel {
    private static final String HOST_URL = "https://m.mall.example/web/api/";
    /**
     * Held for the model's whole life and used only as the request tag.
     */
    private final Context context;

    public ProductOnSaleModel(Context context) {
        this.context = context;
    }

    /** Tell the phone when the product's price drops to the wished price. */
    public void notifyOnSale(String ppid, String price, String currentPrice, String phone, int distribution, int deliveryId, ResultCallback<String> callback) {
        // The distribution argument goes out under the name deliveryType, next to deliveryId.
        new OkHttpUtils().post().url(HOST_URL + "products/priceNotice/v1")
                .param("ppid", ppid)
                .param("price", price)
                .param("currentPrice", currentPrice)
                .param("phone", phone)
                .param("deliveryType", distribution)
                .param("deliveryId", deliveryId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** Tell the phone when the product is in stock again. */
    public void notifyStock(String ppid, String phone, int distribution, int deliveryId, ResultCallback<String> callback) {
        // Sends the same fields as the price notice, without the two prices.
        new OkHttpUtils().post().url(HOST_URL + "products/stockNotice/v1")
                .param("ppid", ppid)
                .param("phone", phone)
                .param("deliveryType", distribution)
                .param("deliveryId", deliveryId)
                .tag(context)
                .build()
                .execute(callback);
    }
}
