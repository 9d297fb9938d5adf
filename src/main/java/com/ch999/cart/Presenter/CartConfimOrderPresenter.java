/*
 * Drives the order-confirmation flow by turning each view request into a network call and routing
 * the parsed result back to a view. Most calls go through CartOrderControl, adding to the cart
 * goes through CartControl, and coupon lookup goes through CouponsControl. Two views are involved:
 * the confirmation view given to the constructor, and an order-state view that is assigned later.
 * Order submission does its own parsing of the raw reply. That step decides between success, stock
 * refresh, login, account verification and failure, and it records a user message that a later
 * step reads.
 */
package com.ch999.cart.Presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.CommitOrderEntity;
import com.ch999.cart.Model.CommitOrderRequestEntity;
import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.Model.StockStateTimeData;
import com.ch999.cart.Request.CartControl;
import com.ch999.cart.Request.CartOrderControl;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.request.CouponsControl;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.google.gson.Gson;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;

import okhttp3.Call;

/**
 * Besides the contract methods, it adds cart, password, coupon and order-cache helpers that the
 * confirmation screen calls directly.
 */
public class CartConfimOrderPresenter implements CratConfirmOrderContract.CratConfimPresenter {


    CratConfirmOrderContract.CratConfirmView mCratConfirmView;
    private final Context mContext;
    private final CartOrderControl mCartOrderControl;
    private CartControl mCartControl;
    private CouponsControl mCouponsControl;


    /**
     * Null until setCratConfirmView is called, and read without a check by loadPayState and
     * addProductToCart, so it must be set before either of those methods runs.
     */
    public CratConfirmOrderContract.OrderStateView mOrderStateView;

    public CartConfimOrderPresenter(CratConfirmOrderContract.CratConfirmView cratConfirmView, Context context) {
        this.mContext = context;
        mCratConfirmView = cratConfirmView;
        mCartOrderControl = new CartOrderControl(context);
        mCartControl = new CartControl();
        mCouponsControl = new CouponsControl();
    }

    /**
     * A failure is reported twice: as an empty state through showLoadEentmy and as a general
     * failure through onLoadFail, both with the same localized message.
     */
    @Override
    public void loadCartOrderInfo(String productIds, String addrId) {
        mCartOrderControl.commitOrderInfo(productIds, addrId, new ResultCallback<CartConfirmOrderEntity>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mCratConfirmView.showCartCommitOrderInfo((CartConfirmOrderEntity) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mCratConfirmView.showLoadEentmy(e.getLocalizedMessage());
                mCratConfirmView.onLoadFail(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void checkHavePayPwd() {
        mCartOrderControl.checkHavePayPwd(new ResultCallback<Boolean>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                // The cast unboxes data, so the reply must carry a non-null Boolean; the view is
                // told whether a pay password exists, and errors produce no view call.
                boolean result = (boolean) data;
                mCratConfirmView.setCheckPayPaword(result);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void loadCartStockState(String productId,String skuId, String storeId, String cityId, String areaId, String productType, String couponId, boolean isNew) {
        // The arguments are forwarded in the same order, so callers must match the positions of
        // the control method.
        mCartOrderControl.getStockState(productId,skuId, storeId, cityId, areaId, productType,couponId, isNew, new ResultCallback<StockStateTimeData>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mCratConfirmView.showCartOrderStockTimeState((StockStateTimeData) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mCratConfirmView.gettockTimeStateFailed(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void setRemindFlag(String str, int available) {
        // Results only reach the debug log; no view is notified either way.
        mCartOrderControl.remindFlag(str, available, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                Logs.Debug(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logs.Debug(e.getLocalizedMessage());
            }
        });
    }




    /**
     * showLoading is undone on success, cache or error; on error the view is also told of the failure.
     */
    @Override
    public void loadAllStory(String newCity, String newAppId, String newId, boolean isFast) {
        mCratConfirmView.showLoading();
        mCartOrderControl.cityAndNearStore(newCity, newAppId, newId, new ResultCallback<StoryInfoEntity>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mCratConfirmView.dismessLoading();
                mCratConfirmView.showStoryInfoAll((StoryInfoEntity) data, isFast);
            }

            // super.onCache runs first, and then the cached stores are shown with the same isFast
            // flag as a live reply; loading is dismissed because the cached reply may arrive
            // first.
            @Override
            public void onCache(Object data, int id) {
                super.onCache(data, id);
                mCratConfirmView.dismessLoading();

                mCratConfirmView.showStoryInfoAll((StoryInfoEntity) data, isFast);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mCratConfirmView.dismessLoading();
                mCratConfirmView.onLoadFail(e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void loadPayState(String orderCode, String orderType) {
        // The reply goes to mOrderStateView rather than the confirmation view.
        mCartOrderControl.loadPayState(orderCode, orderType, new ResultCallback<OrderPayStateEntity>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mOrderStateView.ShowPayState((OrderPayStateEntity) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mOrderStateView.onLoadFail(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Holds the user message from the most recent code-style submit reply; the success path reads
     * it when a stock refresh is requested. It is only overwritten by replies that contain a code
     * key, so other reply shapes leave the previous value in place.
     */
    private String refreshMsg = "";

    /**
     * 提交订单数据
     */
    @Override
    public void commitOrderData(CommitOrderEntity data) {
        // Loading is shown before the request; the callbacks below do not dismiss it.
        mCratConfirmView.showLoading();
        mCartOrderControl.commitOrdateData(data, new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public String validateReponse(String response, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response);
                // fastjson returns null for a blank reply, so that case is turned into a failure
                // text instead of a null dereference below.
                if (jsonObject == null) {
                    return "Response is not json data!!";
                }
                // The whole parsed reply is kept as extra data before any branching, so it is
                // stored even for failing codes.
                setExtraData(jsonObject.toJSONString());
                if (jsonObject.containsKey("code")) {
                    int state = jsonObject.getIntValue("code");
                    String msg = jsonObject.getString("data");
                    String userMsg = "";
                    // Prefers userMsg and falls back to msg when userMsg is null or empty.
                    if (TextUtils.isEmpty(jsonObject.getString("userMsg"))) {
                        userMsg = jsonObject.getString("msg");
                    } else {
                        userMsg = jsonObject.getString("userMsg");
                    }
                    refreshMsg = userMsg;
                    // Accepts code 0 or 2000 only when the data field is non-empty; the data
                    // string then becomes the validated payload. For example, code 0 with data abc
                    // passes, but code 0 with empty data drops to the last branch and returns
                    // userMsg as a failure.
                    if (state == 0 && !TextUtils.isEmpty(msg) || state == 2000 && !TextUtils.isEmpty(msg)) {
                        setValidateData(msg);
                    } else if (state == 1000) {
                        if (mContext != null) {
                            new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(mContext).go();
                        }
                        return "鉴权失败，需要重新登录";
                    } else if (state == 1003) {
                        if (mContext != null) {
                            new MDRouters.Builder().build("safeVerify").create(mContext).go();
                        }
                        return "需要账号验证";
                    } else if (state == 1004) {
                        if (mContext != null) {
                            if (jsonObject.containsKey("dialog")) {
                                JiujiUITools.showDialogBeanMsgDerect(mContext, jsonObject.getString("dialog"));
                            }
                        }
                        return "1004";
                    } else {
                        // Any other code fails with the user message.
                        return userMsg;
                    }
                } else if (jsonObject.containsKey("stats")) {
                    int status = jsonObject.getIntValue("stats");
                    String msg = jsonObject.getString("msg");
                    if (status == 1){
                        setValidateData(response);
                    } else {
                        return msg;
                    }
                } else {
                    // A reply with neither key is accepted as-is.
                    setValidateData(response);
                }
                return "";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The 1004 text maps to type 1004, which means a dialog was already shown; every
                // other failure maps to type 2001.
                if ("1004".equals(e.getLocalizedMessage())) {
                    mCratConfirmView.commitOrderFail(e.getLocalizedMessage(), 1004);
                } else {
                    mCratConfirmView.commitOrderFail(e.getLocalizedMessage(), 2001);
                }
            }

            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                // data is the payload chosen in validateReponse, re-parsed here. A true
                // refreshStockFlag asks the view to refresh stock with refreshMsg; otherwise Gson
                // maps the same text to a CommitOrderRequestEntity.
                JSONObject jsonObject = JSON.parseObject(data.toString());
                if (jsonObject.containsKey("refreshStockFlag") && jsonObject.getBooleanValue("refreshStockFlag")) {
                    mCratConfirmView.refreshStockState(refreshMsg);
                } else {
                    Gson gson = new Gson();
                    CommitOrderRequestEntity commitOrderRequestEntity = gson.fromJson(data.toString(), CommitOrderRequestEntity.class);
                    mCratConfirmView.commitOrderSuccess(commitOrderRequestEntity);
                }
            }
        });
    }

    /**
     * Assigns the order-state view that loadPayState and addProductToCart report to.
     */
    public void setCratConfirmView(CratConfirmOrderContract.OrderStateView cratConfirmView) {
        mOrderStateView = cratConfirmView;
    }

    /**
     * The passed context is given to addCart, while the callback is built with the presenter's own
     * Context; success reports the reply message with isCache false.
     */
    public void addProductToCart(Context context, int id, int amount) {
        mCartControl.addCart(context, id, amount, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mOrderStateView.onUpdataCartDate(msg, false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mOrderStateView.onLoadFail(e.getLocalizedMessage());
            }
        });
    }

    /**
     * 提交订单之前进行的密码校验
     */
    public void verifyPayPwd(final CommitOrderEntity commitOrderEntity, String pwdStr){
        // The order entity is handed back unchanged with the returned string on success, so the
        // view can continue submitting after a correct password.
        mCartOrderControl.verifyPaypwd(pwdStr, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mCratConfirmView.verifyPwdSuccess(commitOrderEntity, (String) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mCratConfirmView.verifyPwdFail(e.getLocalizedMessage());
            }
        });
    }


    /**
     * All arguments go straight to the coupon control; a success shows the CouponBean, and errors
     * produce no view call.
     */
    public void queryYouHuiMaList(String orderId, String productId, String storeId, String cityId, String appId, String message, String couponsCode) {
        mCouponsControl.queryYouHuiMaList(mContext,orderId, productId, storeId, cityId, appId, message, couponsCode, new ResultCallback<CouponBean>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                mCratConfirmView.setCouponSucc((CouponBean) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * saveConfirmOrderCache 保存确认订单的信息
     */
    public void saveConfirmOrderCache(String couponCode, String address, String productIds, int stores, String storeId, String citys, String appointmentId, String skuId) {
        // The cache save only writes to the debug log; the view is not told whether it succeeded.
        mCartOrderControl.confirmOrderCache(couponCode, address, productIds, stores, storeId, citys, appointmentId,skuId, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                Logs.Debug("ConfirmOrderCacheSucc:" + response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logs.Debug("ConfirmOrderCacheError:" + e.getLocalizedMessage());
            }
        });
    }

}
