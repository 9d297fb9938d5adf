/*
 * Shows the price and message from the intent and asks PayPresenter for the pay-for-another link.
 * Only once that link arrives is the send button enabled; sending wraps the link in a WeChat
 * webpage message for a single chat. onCreate must read the extras before findViewById and setUp,
 * because setUp writes them into the views and starts the request. The empty overrides are view
 * callbacks this screen leaves unused.
 */
package com.ch999.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.payment.Model.bean.PaymentDetailData;
import com.ch999.payment.Presenter.PayPresenter;
import com.ch999.payment.View.IPayView;
import com.ch999.payment.View.WXPayOtherViewAble;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay-for-another: the order's pay page for a friend, sent to a WeChat chat with the given words.
 */
public class WXPayOtherActivity extends JiujiBaseActivity implements IPayView, WXPayOtherViewAble, MDToolbar.OnMenuClickListener {
    private MDToolbar mdToolbar;
    private TextView tvPrice, tvContent, btnSend;
    private String price, subId, content, payUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_other);
        // A missing price extra shows as ¥null, since string concatenation turns null into "null".
        price = getIntent().getStringExtra("price");
        subId = getIntent().getStringExtra("subid");
        content = getIntent().getStringExtra("weixinContent");
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mdToolbar = findViewById(R.id.toolbar);
        tvPrice = findViewById(R.id.tv_pay_other_price);
        tvContent = findViewById(R.id.tv_pay_other_content);
        btnSend = findViewById(R.id.btn_pay_other_send);
    }

    @Override
    public void setUp() {
        mdToolbar.setMainTitle("微信好友代付");
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        tvPrice.setText("¥" + price);
        tvContent.setText(content);
        // Stays disabled until setPayForOhter stores the link, so send never builds a message
        // before payUrl is set.
        btnSend.setEnabled(false);
        btnSend.setOnClickListener(v -> send());
        new PayPresenter(this, this, this).getPayForOtherUrl(subId);
    }

    private void send() {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = payUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = "请帮我支付 ¥" + price;
        message.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // payForOther plus the millisecond clock gives each tap its own transaction string.
        req.transaction = "payForOther" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppKey.WX_APP_ID);
        // Any false from sendReq is shown as WeChat not being installed, whatever the cause.
        if (!api.sendReq(req)) UITools.showMsg(this, "您还木有安装微信客户端哦");
    }

    @Override
    public void setPayForOhter(Object url) {
        // String.valueOf turns any result into text and the String overload takes it from there,
        // so both overloads end in the same state.
        setPayForOhter(String.valueOf(url));
    }

    @Override
    public void setPayForOhter(String key) {
        payUrl = key;
        btnSend.setEnabled(true);
    }

    @Override
    public void onFail(String error) {
        // Only the message is shown; the send button stays disabled, so a failed link request
        // leaves nothing to send.
        UITools.showMsg(this, error);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSucc(Object response) {
    }

    @Override
    public void setPayInfo(Object dataBeans) {
    }

    @Override
    public void payByCBSuccess(String content) {
    }

    @Override
    public void payByCBFail(String error) {
    }

    @Override
    public void setApplePayHit(Object dataBeans) {
    }

    @Override
    public void showOrderLoadData(PaymentDetailData paymentDetailData, String type) {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }
}
