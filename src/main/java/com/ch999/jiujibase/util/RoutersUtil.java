/*
 * Static navigation shortcuts that pack arguments into a Bundle and start a route through the
 * router builder. showProductDetail opens productDetail with the product fields. showMainPage
 * opens the main route with a tab index and, when jhsCount is positive, posts a bus event carrying
 * that count.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.os.Bundle;

import com.ch999.jiujibase.config.RoutersAction;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

public class RoutersUtil {

    /**
     * 跳转到商品详情页
     */
    public static void showProductDetail(Context context, String ppid,String product_image,String product_name,String product_price,String product_info) {
        Bundle bundle = new Bundle();
        bundle.putString("ppid", ppid);
        bundle.putString("product_image", product_image);
        bundle.putString("product_name", product_name);
        bundle.putString("product_price", product_price);
        bundle.putString("product_info", product_info);
        new MDRouters.Builder().build("productDetail").bind(bundle).create(context).go();

    }

    /** 跳到首页
     * @param context
     * @param type
     * @param jhsCount
     */
    public static void showMainPage(Context context, int type, int jhsCount) {

        Bundle bundle = new Bundle();
        // The index key carries the type argument unchanged to the main route.
        bundle.putInt("index", type);
        new MDRouters.Builder()
                .bind(bundle)
                .build(RoutersAction.MAIN)
                .create(context)
                .go();
        // The event is posted right after go(), so only subscribers registered at that moment
        // receive it. A count of zero or less posts nothing.
        if (jhsCount > 0) {
            BusEvent event = new BusEvent();
            event.setAction(110036);
            event.setObject(jhsCount);
            BusProvider.getInstance().post(event);
        }
    }
}
