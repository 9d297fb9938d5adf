// Stand-in for io.github.mayubao:pay_library's Alipay request (not served here; it hands a signed order to
// the Alipay app). No Alipay app is here: a request ends as Alipay's cashier ends when it is left unpaid
// (result 6001), unless a test has called answerPaid(true). A paid order is first reported to the order's
// notify_url, as Alipay's server tells the shop of a payment, and then to the listener.
package io.github.mayubao.pay_library;

import android.app.Activity;
import android.net.Uri;

import com.gardevex.baselib.http.ServerRedirect;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AliPayReq2 {
    private static volatile boolean paid;

    private Activity activity;
    private String orderInfo;
    private OnAliPayListener listener;

    /** Whether the next requests are paid (a test's own call; unpaid otherwise). */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public AliPayReq2 setOnAliPayListener(OnAliPayListener onAliPayListener) {
        listener = onAliPayListener;
        return this;
    }

    void send() {
        final Map<String, String> order = new HashMap<>();
        Uri fields = Uri.parse("alipay://pay?" + (orderInfo == null ? "" : orderInfo));
        for (String key : fields.getQueryParameterNames()) order.put(key, fields.getQueryParameter(key));
        final boolean pay = paid;
        new Thread(() -> {
            String status;
            if (!order.containsKey("out_trade_no") || !order.containsKey("sign")) status = "4000"; // order invalid
            else if (!pay) status = "6001"; // left unpaid
            else status = notifyShop(order) ? "9000" : "6004"; // paid; 6004: the shop's answer unknown
            String result = "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
            activity.runOnUiThread(() -> deliver(status, result));
        }).start();
    }

    private static boolean notifyShop(Map<String, String> order) {
        FormBody body = new FormBody.Builder()
                .add("out_trade_no", order.get("out_trade_no"))
                .add("total_amount", String.valueOf(order.get("total_amount")))
                .add("trade_status", "TRADE_SUCCESS")
                .add("sign", order.get("sign"))
                .build();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerRedirect.interceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(order.get("notify_url")).post(body).build()).execute()) {
            return response.isSuccessful() && "success".equals(response.body().string());
        } catch (Exception e) {
            return false;
        }
    }

    private void deliver(String status, String result) {
        if (listener == null) return;
        if ("9000".equals(status)) listener.onPaySuccess(result);
        else if ("8000".equals(status)) listener.onPayConfirmimg(result);
        else if ("6004".equals(status)) listener.onPayCheck(result);
        else listener.onPayFailure(result);
    }

    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        void onPayCheck(String resultInfo);
    }

    public static class Builder {
        private final AliPayReq2 request = new AliPayReq2();

        public Builder with(Activity activity) {
            request.activity = activity;
            return this;
        }

        public Builder setSignedAliPayOrderInfo(String signedOrderInfo) {
            request.orderInfo = signedOrderInfo;
            return this;
        }

        public AliPayReq2 create() {
            return request;
        }
    }
}
