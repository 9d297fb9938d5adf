/*
 * Provides a presenter that relays sale and stock notification requests, store lookups and address
 * lookups to a single IBaseView. The notification requests go through ProductOnSaleModel and
 * return with the caller's what code. This lets one onSucc and onFail pair tell apart several
 * requests that are in flight at the same time. Store and address lookups go through a
 * CartOrderControl in the same way as the appointment presenter: cached addresses are flagged with
 * fromCache true, and cached stores are passed on like live data.
 */
package com.ch999.cart.Presenter;

import android.content.Context;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.ProductOnSaleModel;
import com.ch999.cart.Request.CartOrderControl;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class ProductOnSalePresenter {

    /**
     * Must be non-null, since every callback calls it without a check.
     */
    private IBaseView baseView;
    private ProductOnSaleModel model;
    private Context context;
    private CartOrderControl mCartOrderControl;

    public ProductOnSalePresenter(IBaseView baseView, Context context){
        // Both the model and the control are built from the Context given to the constructor.
        this.model = new ProductOnSaleModel(context);
        this.baseView = baseView;
        this.context = context;
        mCartOrderControl = new CartOrderControl(context);
    }

    /**
     * what is final so that the anonymous callback can capture it; it is echoed back unchanged so
     * the view can match the result, for example onSucc with what 1 for the request that was
     * started with 1.
     */
    public void notifyOnSale(final int what, String preId, String skuId, String storeId, String regionId, int isBook, int bookWay){
        model.notifyOnSale(preId, skuId,storeId, regionId, isBook, bookWay, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                // The view receives the reply message string rather than the parsed data object.
                baseView.onSucc(what, msg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(what, e.getLocalizedMessage());
            }
        });
    }

    /**
     * The result is reported through the same onSucc and onFail pair as notifyOnSale, so callers
     * should pass distinct what values to tell the two apart.
     */
    public void notifyStock(final int what, String preId, String storeId, int bookAmount, int bookWay){
        model.notifyStock(preId, storeId, bookAmount, bookWay, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                baseView.onSucc(what, msg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.onFail(what, e.getLocalizedMessage());
            }
        });
    }


    /**
     * Only the city is sent; the two other store-lookup arguments are empty strings.
     */
    public void getStoreList(String cityId){
        mCartOrderControl.cityAndNearStore(cityId,"", "", new ResultCallback<StoryInfoEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String response, String msg, int id) {
                baseView.getStoreSuccess((StoryInfoEntity) obj);
            }

            // Cached store data is delivered through the same method as live data.
            @Override
            public void onCache(Object data, String response, int id) {
                baseView.getStoreSuccess((StoryInfoEntity) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Uses getMessage(), which may be null, whereas the notification failures use
                // getLocalizedMessage().
                baseView.getStoreFailed(e.getMessage());
            }
        });
    }

    /**
     * 获取收货地址
     */
    public void getReceiveAddress() {
        // The raw data is cast to a list of AddressBean before it is passed on.
        mCartOrderControl.getAddress(context, new ResultCallback<List<CartConfirmOrderEntity.AddressBean>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String message, int id) {
                List<CartConfirmOrderEntity.AddressBean> addressBeans = (List<CartConfirmOrderEntity.AddressBean>) data;
                baseView.getReceiveAddrSuccess(addressBeans, false);
            }

            @Override
            public void onCache(Object data, String response, int id) {
                // The true flag marks the list as coming from cache, so the view can expect a
                // later live delivery.
                baseView.getReceiveAddrSuccess((List<CartConfirmOrderEntity.AddressBean>) data, true);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                baseView.getReceiveAddrFailed(e.getMessage());
            }
        });
    }

    /**
     * onSucc and onFail carry the caller's what code, while the store and address methods are
     * called without it.
     */
    public interface IBaseView{
        void onSucc(int what, Object msg);
        void onFail(int what, String msg);
        void getStoreSuccess(StoryInfoEntity storyInfoEntity);
        void getStoreFailed(String message);
        void getReceiveAddrSuccess(List<CartConfirmOrderEntity.AddressBean> addressBeans, boolean fromCache);
        void getReceiveAddrFailed(String message);
    }
}
