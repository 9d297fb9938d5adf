// Stand-in for io.github.mayubao:pay_library (not served here): hands a pay request to the payment app.
package io.github.mayubao.pay_library;

public class PayAPI {
    private static final PayAPI INSTANCE = new PayAPI();

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    public void sendPayRequest(AliPayReq2 request) {
        request.send();
    }

    public void sendPayRequest(WechatPayReq request) {
        request.send();
    }
}
