/*
 * Drives the product detail screen's actions: collecting, buy now, add to cart, booking, deposit
 * reminders and rush-sale registration. Each method passes its arguments to ProductDetailModel
 * with a callback that turns the reply into one view call carrying a success flag plus a message
 * or payload. The constructor registers the presenter with the view. Buy now and add to cart also
 * pass along the callback's getExtraData.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.UserResultCallback;
import com.ch999.product.Data.DepositRemindBean;
import com.ch999.product.Model.ProductDetailModel;
import com.ch999.product.View.baseview.IProductDetailView;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class ProductDetailPresenter {
    /**
     * The view is set in the constructor and receives every result; the presenter holds no other
     * state.
     */
    private IProductDetailView mView;
    private ProductDetailModel mModel;
    private Context context;

    public ProductDetailPresenter(Context context, IProductDetailView view, ProductDetailModel model) {
        this.context = context;
        this.mModel = model;
        this.mView = view;
        view.setPresenter(this);
    }

    public void collectProduct(String productId) {
        mModel.collectProduct(productId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors pass the localized message, which can be null, and success passes the
                // server's msg field rather than the payload.
                mView.collectResponse(false, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.collectResponse(true, msg);
            }
        });
    }

    public void buyNow(String productId, String colorMenuId, String supplierId, String activityId, int count, String cityCode, String variantMap) {
        mModel.buyNow(productId, colorMenuId, supplierId, activityId, count, cityCode, variantMap, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both paths attach the callback's getExtraData, and success casts the payload to
                // String, so the reply payload must be a String.
                mView.buyNowResponse(false, e.getLocalizedMessage(), getExtraData());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.buyNowResponse(true, (String) data, getExtraData());
            }
        });
    }

    /**
     * sourceType goes to the model and is also handed back to addCartResponse on both paths, so
     * the view gets back the same value it was called with.
     */
    public void addToCart(String productId, String colorMenuId, String supplierId, String activityId, int count, String cityCode, String variantMap, int sourceType) {
        mModel.buyNowOrAddcart(productId, colorMenuId, supplierId, activityId, count, cityCode, variantMap, sourceType, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.addCartResponse(false, e.getLocalizedMessage(), getExtraData(), sourceType);
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                // Unlike buyNow, success reports the server message rather than the payload.
                mView.addCartResponse(true, msg, getExtraData(), sourceType);
            }
        });
    }

    public void appointProduct(String productId) {
        mModel.appointProduct(productId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error counts as success when its message contains "预约". A null localized
                // message counts as failure.
                String message = e.getLocalizedMessage();
                mView.appointResponse(message != null && message.contains("预约"), message);
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                // onSucc always flags success and passes the server message unchanged.
                mView.appointResponse(true, msg);
            }
        });
    }

    public void addDepositRemind(String productId) {
        mModel.addDepositRemind(productId, new ResultCallback<DepositRemindBean>(context, new JsonGenericsSerializator()){
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure sends a message string, while success sends the parsed
                // DepositRemindBean, so the view's addDepositRemind must accept either one as its
                // second argument.
                mView.addDepositRemind(false, e.getMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.addDepositRemind(true, (DepositRemindBean) data);
            }
        });
    }

    public void getRushSaleRecordId(String productId) {
        // Uses UserResultCallback in place of ResultCallback, and success gives the view the
        // payload's text form as the record id.
        mModel.getRushSaleRecordId(productId, new UserResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.addRushSaleResponse(false, e.getMessage());
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                mView.addRushSaleResponse(true, data.toString());
            }
        });
    }
}
