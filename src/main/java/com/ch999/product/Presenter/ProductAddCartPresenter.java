/*
 * Adds one unit of a product to the cart through ProductDetailModel and reports the outcome to a
 * BaseView as a failure message or a fixed success message.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Model.ProductDetailModel;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class ProductAddCartPresenter {
    private ProductDetailModel mControl;
    private Context mContext;
    private BaseView mView;

    public ProductAddCartPresenter(Context context, BaseView view){
        mContext = context;
        mView = view;
        mControl = new ProductDetailModel(context);
    }

    public void addCart(String productId) {
        // Only the product id varies here; the count is fixed at 1 and every other option argument
        // is a constant, so this path cannot pick a variant, supplier or activity.
        mControl.buyNowOrAddcart(productId, "", "", "", 1, "", "", 0, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception message is forwarded, and getMessage can return null.
                mView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.onSucc("添加成功");
            }
        });
    }
}
