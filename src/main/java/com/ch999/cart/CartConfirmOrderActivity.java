/*
 * Drives the order confirmation screen on top of its base activity, with a presenter doing the
 * loading and calling back into the view methods here. getInitData works out the order type from
 * the routed URL or an intent extra, then asks the presenter for the order info and for whether a
 * pay password is set. Store, address, coupon and delivery-time choices made in the base screen
 * come back through selectStoryTime, queryCoupon and getStoreList, which record the last arguments
 * so later refreshes can repeat them. commitOrder checks the form and then asks for the pay
 * password, routes to password setup or submits, and onStop caches the current form through the
 * presenter.
 */
package com.ch999.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.CommitOrderEntity;
import com.ch999.cart.Model.CommitOrderRequestEntity;
import com.ch999.cart.Model.SelectBean;
import com.ch999.cart.Model.StockStateTimeData;
import com.ch999.cart.Model.StoryEntity;
import com.ch999.cart.Model.StoryStateEntity;
import com.ch999.cart.Presenter.CartConfimOrderPresenter;
import com.ch999.cart.Presenter.CratConfirmOrderContract;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.page.CouponsActivity;
import com.ch999.statistics.Statistics;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认页面
 */
public class CartConfirmOrderActivity extends BaseCartConfirmOrderActivity implements CratConfirmOrderContract.CratConfirmView {

    /**
     * Intent extra keys: getInitData reads the id, the order type and the trade-in flag under
     * these names.
     */
    public static final String CONFIRM_ID = "id";
    public static final String CONFIRM_FROM = "from";
    public static final String CONFIRM_TYPE = "type";
    public static final String CONFIRM_ZH = "iszh";
    //城市数据
    public int cityID = 530102;
    /**
     * Paired with cityID; both are refreshed from BaseInfo in getInitData and on bus event 10013,
     * and the name is passed as the title data of the store selection dialog.
     */
    public String cityName;

    /**
     * When true, commitOrder accepts only store pickup (distribution "1") with pay value 2.
     */
    private boolean isZH;
    private String ID;

    /**
     * 订单类型
     */
    private String mType = "";
    /**
     * Last arguments given to selectStoryTime, kept so refreshStockState can repeat the same stock
     * query and onStop can cache the shop id; they stay null until selectStoryTime first runs.
     */
    private String mPpid;
    private String mShopId;
    private String mAddressId;
    private int mShopType;
    /**
     * Set by getStoreList and read by showStoryInfoAll to decide which store list the dialog
     * shows.
     */
    private boolean mIsChangeCity;

    @Override
    public void getInitData(Intent intent) {
        // A stored city id of 0 is treated as "no city" and replaced by the default 530102.
        cityID = BaseInfo.getInstance(mContext).getInfo().getCityId();
        if (cityID == 0) {
            cityID = 530102;
        }
        cityName = BaseInfo.getInstance(mContext).getInfo().getCityName();
        ID = intent.getStringExtra(CONFIRM_ID);
        // A launch through the router carries the raw URL, and its path decides the type; for
        // example a URL containing "/trade/confirm/tradeIn" gives "tradeIn" even if a type extra
        // is present.
        if (getIntent().hasExtra(Routers.KEY_RAW_URL)) {
            String url = getIntent().getStringExtra(Routers.KEY_RAW_URL);
            if (url.contains("/trade/confirm/rush")) {
                mType = "rush";
            } else if (url.contains("/trade/confirm/tradeIn")) {
                mType = "tradeIn";
            } else if (url.contains("/trade/confirm/cart")) {
                mType = "cart";
            } else {
                mType = intent.getStringExtra(CONFIRM_TYPE);
            }
        } else {
            mType = intent.getStringExtra(CONFIRM_TYPE);
        }
        isZH = intent.getBooleanExtra(CONFIRM_ZH, false);
        //数据 Presenter
        mCartConfimOrderPresenter = new CartConfimOrderPresenter(this, mContext);
        mCartConfimOrderPresenter.loadCartOrderInfo(mType, ID);
        //获取查询是否设置支付密码
        mCartConfimOrderPresenter.checkHavePayPwd();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // ppid is null in the recorded map until a store or delivery time has been selected.
        Map<String, String> v = new HashMap<>();
        v.put("ppid", mPpid);
        Statistics.getInstance().recordOrderProcess(this.getClass(), v);
    }

    @Override
    public void showCartCommitOrderInfo(CartConfirmOrderEntity cartConfirmOrderInfo) {
        dismessLoading();
        bindCartDataView(cartConfirmOrderInfo);
    }


    /**
     * Any exception from showing the dialog is printed and ignored, so a failed show does not
     * abort the caller's request.
     */
    @Override
    public void showLoading() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismessLoading() {
        dialog.dismiss();
    }

    @Override
    public void showLoadEentmy(String msg) {
        // Shows the message with a single confirm button and switches the loading layout to layer
        // 1.
        UITools.showMsgAndClick_one(context, "温馨提示", msg, "确定", false, null);
        mLoadingLayout.setDisplayViewLayer(1);
    }


    /**
     * 验证快递配送库存状态，提交前
     *
     * @param stockStateTimeData
     */
    @Override
    public void showCartOrderStockTimeState(StockStateTimeData stockStateTimeData) {
        dismessLoading();
        // Success passes true with the data, while gettockTimeStateFailed passes false and null,
        // so the base dialog is bound in both cases.
        bindStorkAddressTimeDialog(true, stockStateTimeData);
    }

    @Override
    public void gettockTimeStateFailed(String msg) {
        dismessLoading();
        CustomMsgDialog.showToastWithoutWordCount(context, msg);
        bindStorkAddressTimeDialog(false, null);
    }

    /**
     * 成功获取到店自取信息
     *
     * @param storyInfoEntity
     */
    @Override
    public void showStoryInfoAll(StoryInfoEntity storyInfoEntity, boolean selectShop) {
        List<StoreBean> fullShokList = storyInfoEntity.getAllStore();

        List<StoreBean> nearList = storyInfoEntity.getNearStore();

        if (nearList != null && nearList.size() > 0) {
            // The first nearby store becomes the default near store.
            StoreBean mNearStore = nearList.get(0);
            setNearStore(mNearStore);
        }

        String lngStr = BaseInfo.getInstance(mContext).getInfo().getLngStr();
        String latStr = BaseInfo.getInstance(mContext).getInfo().getLatStr();

        // Without a city change, missing coordinates or no nearby stores shows only the full store
        // list; otherwise the dialog shows nearby stores followed by all stores, e.g. 2 nearby and
        // 10 stores in total give 12 entries.
        if (!mIsChangeCity && (Tools.isEmpty(lngStr) || Tools.isEmpty(latStr) || nearList == null || nearList.size() <= 0)) {
            showSelectStoryCreateDialog(fullShokList, cityName);

        } else {

            // This branch is also reached after a city change with a null nearList, which is then
            // treated as empty; the near list is also mutated in place.
            if (nearList == null) {
                nearList = new ArrayList<>();
            }
            nearList.addAll(fullShokList);
            showSelectStoryCreateDialog(nearList, cityName);
        }


    }

    @Override
    public void ShowStoreList(ArrayList<StoryEntity> storyEntityArrayList) {
        // Only hides the loading dialog; the received list is not bound here.
        dismessLoading();
    }


    @Override
    public void setCheckPayPaword(boolean isSetPayPassWord) {
        setSetPayPassWord(isSetPayPassWord);
    }

    @Override
    public void commitOrderSuccess(CommitOrderRequestEntity data) {
        dismessLoading();
        // The commit button is re-enabled before the null check, so it comes back even when no
        // data arrives.
        setCommitCancleAble(true);
        if (data == null) {
            return;
        }
        Map<String, String> v = new HashMap<>();
        v.put("tag", "submitOrder");
        v.put("name", "订单提交成功");
        Statistics.getInstance().recordOrderProcessEvent(context, "", data.getOrder().getId(), v);
        // Three outcomes: no detail URL with online pay opens the payment route with order type
        // and number and leaves this screen open; no detail URL with offline pay opens the success
        // page and finishes; a detail URL is routed to directly and this screen finishes.
        if (TextUtils.isEmpty(data.getOrderDetailUrl())) {
            if (data.isOnlinePay()) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", data.getOrder().getType());
                bundle.putString("orderNo", data.getOrder().getId());
                new MDRouters
                        .Builder()
                        .build(RoutersAction.PAYMENT)
                        .bind(bundle)
                        .create(context)
                        .go();
            } else {
                Intent in = new Intent(context, CommitOrderSuccessActivity.class);
                in.putExtra("data", data);
                startActivity(in);
                finish();
            }
        } else {
            new MDRouters
                    .Builder()
                    .build(data.getOrderDetailUrl())
                    .create(context)
                    .go();
            finish();
        }
    }


    @Override
    public void commitOrderFail(String msg, int code) {
        dismessLoading();
        setCommitCancleAble(true);
        // Code 2000 shows a dialog whose button opens the personal info web page, code 1004 shows
        // nothing, and any other code is shown as a toast.
        if (code == 2000) {
            UITools.showMsgAndClick_one(context, "温馨提示", msg, "知道了", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("webViewTitle", "个人信息");
                    bundle.putString("isShare", "1");
                    new MDRouters.Builder()
                            .bind(bundle)
                            .build("https://m.shop.example/user/myinfo.aspx")
                            .create(context)
                            .go();
                }
            });
        } else if (code != 1004) {
            UITools.showMsg(mContext, msg);
        }
    }

    @Override
    protected void selectStoryTime(String ppid, int distributionType, String shopId, String aid) {
        showLoading();
        mPpid = ppid;
        mShopType = distributionType;
        mShopId = shopId;
        mAddressId = TextUtils.isEmpty(aid) ? "0" : aid;
        mCartConfimOrderPresenter.loadCartStockState(ppid, distributionType + "", shopId, TextUtils.isEmpty(aid) ? "0" : aid, mType, ID,
                mStoryaddressTime, selectFastSend);
    }

    @Override
    protected void getStoreList(boolean selectShop, boolean isChangeCity) {
        // The city-change flag is stored before loading so showStoryInfoAll, called back later,
        // sees the value for this request.
        mIsChangeCity = isChangeCity;
        mCartConfimOrderPresenter.loadAllStory(cityID + "", ID, mType, selectShop);
    }

    @Override
    protected void ChangeCity() {
        Bundle bundle = new Bundle();
        // Opens the city picker route with key 9 and request code 100.
        bundle.putInt("key", 9);

        new MDRouters.Builder().build("AllCity")
                .requestCode(100)
                .bind(bundle)
                .create(this)
                .go();
    }

    @Override
    protected void commitOrder(CommitOrderEntity commitOrderEntity) {
        // Order id and type are stamped first, then checks run in order: trade-in rule,
        // distribution-specific fields, then the pay-password path; each failed check shows a
        // message and returns without submitting.
        commitOrderEntity.id = ID;
        commitOrderEntity.type = mType;
        if (isZH) {
            // The local isZH shadows the field; it is true only for store pickup ("1") with pay
            // value 2.
            boolean isZH = commitOrderEntity.distribution.equals("1") && commitOrderEntity.pay == 2 ? true : false;
            if (!isZH) {
                UITools.showMsgAndClick_one(context, "温馨提示", "旧机换新和旧机回收仅支持到店自取、到店支付~", "确定", false, (dialog, i) -> {
                    dialog.dismiss();
                });
                return;
            }
        }
        //提交订单，验证订单参数
        if (commitOrderEntity.distribution.equals("1")) {   //到店自取未写自提人信息
            if (Tools.isEmpty(commitOrderEntity.appointToShopName)) {
                UITools.showMsg(context, "请填写取件人姓名");
                return;
            } else if (Tools.isEmpty(commitOrderEntity.appointToShopPhone)) {
                UITools.showMsg(context, "请填写取件人电话");
                return;
            } else if (!commitOrderEntity.isPhoneNum()) {
                UITools.showMsg(context, "请输入正确的手机号");
                return;
            } else if (TextUtils.isEmpty(commitOrderEntity.store)) {
                UITools.showMsg(context, "请先选择门店地址");
                return;
            }
        } else if (commitOrderEntity.distribution.equals("4")) {
            if (TextUtils.isEmpty(commitOrderEntity.address)) {
                UITools.showMsg(context, "请先添加地址");
                return;
            }
        }
        // Both amounts are strings parsed as doubles; a positive value in either one requires the
        // pay password, e.g. balance "0" and the other amount "5" still goes to the password step.
        if (Double.parseDouble(commitOrderEntity.jiujiCorn) > 0 || Double.parseDouble(commitOrderEntity.balance) > 0) {
            //验证是否有输入支付密码
            if (isSetPayPassWord) {
                showInputKeyDialog(commitOrderEntity);
            } else {
                // With no pay password set, the user is sent to the password setup route and the
                // order is not submitted.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                new MDRouters.Builder()
                        .bind(bundle)
                        .build(RoutersAction.PAYPASSWORD)
                        .create(context)
                        .go();
            }

        } else {
            // Commit is disabled before submitting and re-enabled in commitOrderSuccess or
            // commitOrderFail.
            setCommitCancleAble(false);
            mCartConfimOrderPresenter.commitOrderData(commitOrderEntity);
        }
    }

    @Override
    protected void selectCoupon(CouponBean couponBean, String selectCodeId, String mCouponType, String mStoryShopId, String mStoryaddressId, String mStoryaddressTime) {
        // Opens the coupon page for a result with request code 4097, passing the order id and
        // type, the chosen coupon codes and the current delivery selections under the keys shown.
        Intent intent = new Intent(context, CouponsActivity.class);
        intent.putExtra("data", couponBean);
        intent.putExtra("id", ID);
        intent.putExtra("type", mType);
        intent.putExtra("code", selectCodeId);
        intent.putExtra("newCode", mCouponType);
        intent.putExtra("delivery", mStoryShopId);
        intent.putExtra("area", mStoryaddressId);
        intent.putExtra("addressId", mStoryaddressTime);
        startActivityForResult(intent, 4097);
    }

    @Override
    protected void queryCoupon(String selectId, String storyId, String storyAddressId, String storyTimeId) {
        // The fourth argument is always sent as an empty string.
        mCartConfimOrderPresenter.queryYouHuiMaList(mType, ID, selectId, "", storyId, storyAddressId, storyTimeId);
    }

    @Subscribe
    public void onBusEventListener(BusEvent busEvent) {
        // Action 11008 is a chosen address, 4096 a chosen nearby store as a JSON string, and 10013
        // a city change that reloads stores flagged as a city change.
        switch (busEvent.getAction()) {
            case 11008://选择地址
                if (busEvent.getObject() instanceof CartConfirmOrderEntity.AddressBean) {
                    CartConfirmOrderEntity.AddressBean addressBean = (CartConfirmOrderEntity.AddressBean) busEvent.getObject();
                    Log.d(TAG, "onBusEventListener: " + addressBean.getStreetName());
                    // After the address is rebound, coupons and the stock and delivery time are
                    // queried again with the updated selection fields.
                    bindAddressView(addressBean);

                    //重新刷新配送日期
                    queryCoupon(mSelectCodId, mDistributionType + "", mStoryShopId, mStoryaddressId);
                    // A null ppid builder is sent as an empty string.
                    selectStoryTime(mStoryPPIDBuilder == null ? "" : mStoryPPIDBuilder.toString(), mDistributionType,
                            mStoryShopId, mStoryaddressId);
                }
                break;
            case 4096: {//选择附近门店
                String shopId = (String) busEvent.getObject();
                if (!TextUtils.isEmpty(shopId)) {
                    // The JSON is parsed into SelectBean and copied field by field into a
                    // StoreBean for the base binding method.
                    SelectBean bean = new Gson().fromJson(shopId, SelectBean.class);
                    StoreBean storeBean = new StoreBean();
                    storeBean.setName(bean.getName());
                    storeBean.setPhone(bean.getPhone());
                    storeBean.setAddress(bean.getAddress());
                    storeBean.setId(bean.getId());
                    storeBean.setOpenTime(bean.getOpenTime());
                    bindStoryAddressView(storeBean);
                    //重新刷新配送日期与可供信息
                    selectStoryTime(mStoryPPIDBuilder == null ? "" : mStoryPPIDBuilder.toString(), mDistributionType,
                            mStoryShopId, mStoryaddressId);
                }
                break;
            }
            case 10013:
                cityID = BaseInfo.getInstance(mContext).getInfo().getCityId();
                cityName = BaseInfo.getInstance(mContext).getInfo().getCityName();
                getStoreList(false, true);
                break;
        }
    }

    /**
     * 用户输入支付密码
     *
     * @param commitOrderEntity
     */
    @Override
    public void verifyPwdSuccess(CommitOrderEntity commitOrderEntity, String pwd) {
        // Runs after the pay password is accepted and submits the same entity that commitOrder
        // validated.
        mCartConfimOrderPresenter.commitOrderData(commitOrderEntity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending HTTP requests tagged with this context so their callbacks do not reach a
        // destroyed screen.
        OkHttpUtils mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.cancelTag(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Caches the current form on every stop: for store pickup it saves the store and the shop
        // id (with "0" saved as ""), otherwise the address and an empty shop id.
        CommitOrderEntity commitOrderEntity = getCommitOrderEntity();
        commitOrderEntity.id = ID;
        commitOrderEntity.type = mType;
        mCartConfimOrderPresenter.saveConfirmOrderCache(commitOrderEntity.type, commitOrderEntity.id, commitOrderEntity.distribution,
                commitOrderEntity.pay, commitOrderEntity.appointToShopPhone, commitOrderEntity.appointToShopName,
                mDistributionType == Distribution_到店自取 ? commitOrderEntity.store : commitOrderEntity.address,
                mDistributionType == Distribution_到店自取 ? mShopId.equals("0") ? "" : mShopId : "");
    }

    @Override
    public void verifyPwdFail(String e) {
        UITools.showMsg(context, e);
    }

    /**
     * 选择完优惠券后更新优惠券信息
     *
     * @param couponBean
     */
    @Override
    public void setCouponSucc(CouponBean couponBean) {
        setCouponInfo(couponBean);
    }

    /**
     * 订单商品库存变化了则刷新
     */
    @Override
    public void refreshStockState(String msg) {
        // Shows the message, then repeats the last stock query with the values saved by
        // selectStoryTime.
        CustomMsgDialog.showToastDilaog(mContext, msg);
        mCartConfimOrderPresenter.loadCartStockState(mPpid, mShopType + "", mShopId, mAddressId, mType, ID,
                mStoryaddressTime, selectFastSend);
    }

    @Override
    public void showCartStoryState(StoryStateEntity storyStateEntity) {
    }


    @Override
    public void onLoadFail(String e) {
        dismessLoading();
    }

    @Override
    public void setUp() {
        // Reloads the order info with the same type and id as getInitData.
        mCartConfimOrderPresenter.loadCartOrderInfo(mType, ID);
    }
}
