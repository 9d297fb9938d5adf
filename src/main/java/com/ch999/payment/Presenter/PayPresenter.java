/*
 * Drives the payment screen: each request method hands its call to PayControl and routes the
 * answer either to the IPayView or, for Alipay, Huabei and WeChat orders, into the pay SDK through
 * PayAPI. Alipay and Huabei share one launcher that reads the signed order string from the
 * response map. On success that launcher sets a preference flag, may post a pay-success bus event,
 * and finishes the Activity. WeChat launching rebuilds a WechatPayReq from named response fields.
 * The presenter also loads payment-page details, records a dialog choice, pays with points or
 * balance, and checks whether WeChat is usable.
 */
package com.ch999.payment.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.payment.Model.PayControl;
import com.ch999.payment.Model.bean.PaymentDetailData;
import com.ch999.payment.PayMentActivity;
import com.ch999.payment.View.IPayView;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.App;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.PreferencesProcess;

import io.github.mayubao.pay_library.AliPayReq2;
import io.github.mayubao.pay_library.PayAPI;
import io.github.mayubao.pay_library.WechatPayReq;

import java.util.HashMap;

import okhttp3.Call;

public class PayPresenter {
    /**
     * View that receives failures, payment-page data, pay-for-others results and points or balance
     * outcomes.
     */
    IPayView mview;
    /**
     * Issues the network requests; the callbacks built here decide what happens with each result.
     */
    PayControl mcontrol;
    Context mContext;
    /**
     * Holds the part after the comma when aliPay or weixinPay splits a combined order number; for
     * "A,B" it holds "B".
     */
    String orderForType7;
    /**
     * Host passed to the pay SDK requests, and the screen finished after a successful Alipay or
     * Huabei payment.
     */
    Activity activity;

    public PayPresenter(Activity pActivity, Context pContext, IPayView pIPayView) {
        mContext = pContext;
        mcontrol = new PayControl();
        mview = pIPayView;
        activity=pActivity;
    }
    /*
     * 调用支付宝
     *
     * orderNo 支付单orderNos 否则传payNo
     * */
    public void aliPay(final String orderNo, Double money, String webSign, int flag, int fromActivityId, final Intent intent) {
        String orderNoFinal = null;
        // Nothing is requested for an empty order number or a zero amount, and the view gets no
        // callback in that case.
        if (Tools.isEmpty(orderNo) || money == 0) {
            return;
        }
        // Flag 7 or a comma means a combined value: for "A,B" the request pays "A" and "B" is kept
        // in orderForType7.
        if (flag == 7 || orderNo.contains(",")) {
            String[] splitResult = orderNo.split(",");
            orderForType7 = splitResult[1];
            orderNoFinal = splitResult[0];
        }
        // Final so the callback can hand startAlipayClient the same order number the request used.
        final String payOrderNo = orderNoFinal != null ? orderNoFinal : orderNo;
        mcontrol.aliPay(mContext, payOrderNo, money, flag, webSign, fromActivityId, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                startAlipayClient(o, payOrderNo, intent);
            }
            @Override
            public void onFail(String msg) {
                mview.onFail(msg);
            }
        });
    }

    /* * 调用微信支付 *
     * @param
     *         orderNo  支付单orderNos 否则传payNo
     * */
    public void weixinPay(String orderNo, Double money, int flag, int fromActivityId) {
        String orderNoFinal = null;
        // Same splitting as aliPay, but with no empty-order or zero-amount check first.
        if (flag == 7 || orderNo.contains(",")) {
            String[] splitResult = orderNo.split(",");
            orderForType7 = splitResult[1];
            orderNoFinal = splitResult[0];
        }
        mcontrol.weixinPay(mContext, orderNoFinal != null ? orderNoFinal : orderNo, money, flag, fromActivityId, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // The success payload is a map of WeChat prepay fields read by
                // startWeiXinpayClient.
                startWeiXinpayClient(o);
            }

            @Override
            public void onFail(String msg) {
                mview.onFail(msg);
            }
        });
    }

    /**
     * 调起支付宝客户端
     */
    private void startAlipayClient(Object o, String orderNo, Intent intent) {
        // The response is cast to a String map; its "msg" entry is the already signed Alipay order
        // string handed to the SDK unchanged.
        HashMap<String, String> DataMap = (HashMap) o;
        String msg = DataMap.get("msg");
        AliPayReq2 aliPayReq = new AliPayReq2.Builder()
                .with(activity)
                .setSignedAliPayOrderInfo(msg)
                .create()
                .setOnAliPayListener(new AliPayReq2.OnAliPayListener() {
                    @Override
                    public void onPaySuccess(String resultInfo) {
                        // Stores 1 under "paybackflage" in preferences first, whichever entry path
                        // was used.
                        PreferencesProcess.putInt("paybackflage", 1);
                        // The success bus event is posted only for ordinary entry: a non-empty
                        // EntryPage extra or a payOrderDataJS extra suppresses it. getExtras() is
                        // dereferenced directly, so the Intent passed in must carry extras.
                        if (!Tools.isEmpty(intent.getExtras().getString("EntryPage")) || intent.hasExtra("payOrderDataJS")) {
                        } else {
                            BusEvent busEvent = new BusEvent();
                            busEvent.setAction(PayMentActivity.BUSACTION_PAY_SUCCESS);
                            BusProvider.getInstance().post(busEvent);
                        }
                        // The host Activity is finished on success in both branches.
                        activity.finish();
                    }
                    @Override
                    public void onPayFailure(String resultInfo) {
                        // Failure, confirming and checking results all show the same toast and
                        // leave the screen open.
                        App.toast("支付失败");
                    }
                    @Override
                    public void onPayConfirmimg(String resultInfo) {
                        App.toast("支付失败");
                    }
                    @Override
                    public void onPayCheck(String resultInfo) {
                        App.toast("支付失败");
                    }
                });
        PayAPI.getInstance().sendPayRequest(aliPayReq);
    }

    private void startWeiXinpayClient(Object o) {
        HashMap<String, String> DataMap = (HashMap) o;
        // Key names must match the server payload exactly; a missing key reads as null.
        String weixinpayCode = DataMap.get("partnerId");
        String perpayid = DataMap.get("prepayId");
        String noncestr = DataMap.get("nonceStr");
        String timestamp = DataMap.get("timeStamp");
        String packageX = DataMap.get("packageValue");
        String sign = DataMap.get("sign");

        WechatPayReq wechatPayReq = new WechatPayReq.Builder()
                .with(activity)
                .setAppId(AppKey.WX_APP_ID)
                .setPartnerId(weixinpayCode)
                .setPrepayId(perpayid)
                .setNonceStr(noncestr)
                .setTimeStamp(timestamp)
                .setSign(sign)
                .create();
        PayAPI.getInstance().sendPayRequest(wechatPayReq);
    }

    /* *
     * *代付地址 *
     * @param *
     * token  注册后返回的code*/
    public void getPayForOtherUrl(String tokenPassed) {
        mcontrol.getPayForOtherUrl(mContext, tokenPassed, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                Logs.Debug("gg===========daifu5==" + o.toString());
                // Hands the raw response object to the view unchanged.
                mview.setPayForOhter(o);
            }
            @Override
            public void onFail(String msg) {
                mview.onFail(msg);
            }
        });
    }

    /* *
     * *
     * 微信是否支持
     *
     * @return boolean*/
    public boolean isWXAppInstalledAndSupported(Context ptempContext) {
        // Builds a fresh API handle on each call and registers the app id before querying it.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ptempContext, null);
        msgApi.registerApp(AppKey.WX_APP_ID);
        // Both conditions are required: WeChat must be installed and report a supported API level
        // at least the constant shown.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001;
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 调起花呗分期支付
     */
    public void getHuabeiPay(Context context, String money, String orderArrayStr, final String orderNo, String payind, String serviceShare, final Intent intent) {
        // Success goes through startAlipayClient, which reads the same "msg" entry and applies the
        // same Intent and finish rules as aliPay.
        mcontrol.requestHuabeiPay(context, money, orderArrayStr, orderNo, payind, serviceShare, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                startAlipayClient(o, orderNo, intent);
            }
            @Override
            public void onFail(String msg) {
                mview.onFail(msg);
            }
        });
    }

    /**
     * 获取支付页面信息
     */
    public void paymentDetail(Context context, int payNo, String childNos, double discountPrice, double couponPrice, double couponReducePics) {
        // The result is parsed to PaymentDetailData by the generic serializator; the raw JSON text
        // is read again here only for the optional dialog field.
        mcontrol.getPaymentDetail(context, payNo, childNos, discountPrice, couponPrice, couponReducePics, new ResultCallback<PaymentDetailData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Request errors reach the view as a prefixed message.
                mview.onFail("请求支付页信息" + e.getMessage());
            }
            @Override
            public void onSucc(Object result, String resultObj, String error, int code) {
                String dialog = null;
                // Any parse error is swallowed, leaving dialog null, and the view still receives
                // the detail data; for {"dialog":"x"} the view gets "x".
                try {
                    JSONObject jsonObject = JSON.parseObject(resultObj);
                    if (jsonObject.containsKey("dialog")) {
                        dialog = jsonObject.getString("dialog");
                    }
                } catch (Exception e) {
                }
                mview.showOrderLoadData((PaymentDetailData) result, dialog);
            }
        });
    }

    /**
     * 弹出提示框不再提示时调用接口
     */
    public void recordUserPayment(Context context, int noShowMoreStatus) {
        // Neither callback does anything, so the view hears nothing about the outcome.
        mcontrol.recordUserPayment(context, noShowMoreStatus, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onSucc(Object result, String resultObj, String error, int code) {
            }
        });
    }

    /**
     * 使用积分或余额调用支付接口
     */
    public void paymentByCoinOrBalance(Context context, String payNo, double userPayCosts, double userPayBalance, String userCouponId) {
        // The outcome goes to the view's payByCB callbacks rather than onFail.
        mcontrol.paymentByCoinOrBalance(context, payNo, userPayCosts, userPayBalance, userCouponId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure passes only the exception message.
                mview.payByCBFail(e.getMessage());
            }
            @Override
            public void onSucc(Object result, String resultObj, String error, int code) {
                mview.payByCBSuccess(error);
            }
        });
    }

}
