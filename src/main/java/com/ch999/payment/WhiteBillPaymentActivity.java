/*
 * Shows the order number and price from the intent, and on the pay button opens a pay-password
 * dialog. The entered password goes out with the order, price and period code in one POST. A
 * success routes to the pay-success page, returns RESULT_OK to the caller and closes; an error
 * shows its message and leaves the screen open. The dialog's reset link routes to the pay-password
 * page with flag 2 and isBaitiao set.
 */
package com.ch999.payment;

import android.os.Bundle;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.InputKeyPasswordDialog;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;

import okhttp3.Call;

/**
 * Pays an order with the white bill (the shop's own instalment credit) after the pay password: from the
 * cashier (method 6) or from a scanned white-bill code. The tree names only its extras; the request is
 * the plainest one they imply.
 */
public class WhiteBillPaymentActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MDToolbar mdToolbar;
    private TextView tvOrder, tvPrice, btnPay;
    private String orderId, price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_bill_payment);
        orderId = getIntent().getStringExtra("order_id");
        price = getIntent().getStringExtra("order_price");
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mdToolbar = findViewById(R.id.toolbar);
        tvOrder = findViewById(R.id.tv_white_bill_order);
        tvPrice = findViewById(R.id.tv_white_bill_price);
        btnPay = findViewById(R.id.btn_white_bill_pay);
    }

    @Override
    public void setUp() {
        // The title is whatever page_title holds, null included, as this screen sets no fallback.
        mdToolbar.setMainTitle(getIntent().getStringExtra("page_title"));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);
        tvOrder.setText("订单编号：" + orderId);
        tvPrice.setText("¥" + price);
        btnPay.setOnClickListener(v -> {
            // A fresh dialog is built on every tap, so nothing typed in an earlier attempt carries
            // over.
            InputKeyPasswordDialog pwdDialog = new InputKeyPasswordDialog(this);
            pwdDialog.create();
            pwdDialog.setOnClickListener(new InputKeyPasswordDialog.onClickListener() {
                @Override
                public void onResetPassword() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 2);
                    bundle.putBoolean("isBaitiao", true);
                    new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYPASSWORD).create(context).go();
                }

                @Override
                public void onPassword(String key) {
                    pay(key);
                }
            });
            pwdDialog.show();
        });
    }

    /**
     * The period is read from the intent at each call rather than kept in a field like the order
     * and price.
     */
    private void pay(String payPwd) {
        new OkHttpUtils().post().url("https://m.shop.example/web/api/payment/whiteBill/v1")
                .param("orderNo", orderId)
                .param("price", price)
                .param("period", getIntent().getStringExtra("period_code"))
                .param("payPwd", payPwd)
                .tag(context).build().execute(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object result, String extraData, String extraMsg, int id) {
                Bundle bundle = new Bundle();
                // pay_type falls back to 1 when the caller passed none; payState is always sent as
                // "0".
                bundle.putInt("type", getIntent().getIntExtra("pay_type", 1));
                bundle.putString("id", orderId);
                bundle.putString("payState", "0");
                new MDRouters.Builder().build("paysuccess").bind(bundle).create(getApplication()).go();
                // setResult comes before finish so that RESULT_OK reaches the activity that
                // started this one.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception's message is shown and nothing here reopens the password
                // dialog, so another try means tapping pay again.
                CustomMsgDialog.showToastDilaog(context, e.getMessage());
            }
        });
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
    }
}
