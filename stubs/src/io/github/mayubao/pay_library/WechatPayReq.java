// Stand-in for io.github.mayubao:pay_library's WeChat request (not served here): hands the prepaid order to
// WeChat through the served WeChat SDK, which answers through the app's WXPayEntryActivity.
package io.github.mayubao.pay_library;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayReq {
    private Activity activity;
    private final PayReq req = new PayReq();

    void send() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(req.appId);
        req.packageValue = "Sign=WXPay";
        api.sendReq(req);
    }

    public static class Builder {
        private final WechatPayReq request = new WechatPayReq();

        public Builder with(Activity activity) {
            request.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            request.req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            request.req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            request.req.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            request.req.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            request.req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            request.req.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return request;
        }
    }
}
