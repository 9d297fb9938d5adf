/*
 * Shows card details for an order: a screen-wide square image area, barcode and QR code images,
 * and a name and expiry time fetched for a basket id through OrderModel.getPhysicalCard. The
 * order's red-packet tip lines are split into two text blocks. findViewById reads the "data"
 * OrderData and "basketid" extras, starts the async request and calls setUp right away. So setUp
 * first runs without card data and runs again once the request succeeds.
 */
package com.ch999.order.View;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.PhysicalData;
import com.ch999.order.Model.Request.OrderModel;
import com.ch999.order.R;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.utils.AsynImageUtil;

public class KaActivity extends JiujiBaseActivity {
    private ImageView iv_erweima;
    private TextView tv_desc;
    private TextView tv_name;
    private TextView tv_exp_time;
    private ImageView iv_tm;
    private ImageView iv_qrcode;
    private TextView tv_desc_3;

    Context mContext;
    /**
     * Position of the last tip line that starts with "注"; the second text block starts there. It
     * stays 0 when no such line exists.
     */
    int index = 0;
    OrderData orderData;
    PhysicalData physicalData;
    String basketid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ka);
        findViewById();
    }

    @Override
    public void findViewById() {
        mContext = this;
        iv_erweima =  findViewById(R.id.iv_erweima);
        tv_desc =  findViewById(R.id.tv_desc_1);
        tv_desc_3 = findViewById(R.id.tv_desc_3);
        tv_name = findViewById(R.id.tv_name);
        tv_exp_time = findViewById(R.id.tv_exp_time);
        iv_tm = findViewById(R.id.iv_tm);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        // Both extras must be present, and "data" must hold an OrderData whose tips setUp reads.
        orderData = (OrderData) getIntent().getExtras().getSerializable("data");
        basketid = getIntent().getExtras().getString("basketid");
        initData();
        setUp();
    }

    @Override
    public void setUp() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width and height both use the screen width, so iv_erweima becomes a square as wide as
        // the screen.
        int width = (dm.widthPixels);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        iv_erweima.setLayoutParams(params);
        // Null on the first call from findViewById and after a failed request; in that case only
        // the tips are shown.
        if (physicalData != null) {
            AsynImageUtil.display(physicalData.getBarCodeUrl(), iv_tm);
            AsynImageUtil.display(physicalData.getQrCodeUrl(), iv_qrcode);
            tv_name.setText(physicalData.getName());
            // Every "T" in the expiry text is removed outright, not replaced by a space.
            tv_exp_time.setText("到期时间\n" + physicalData.getExpireTime().replace("T", ""));
        }
        String desc = "";
        // Lines not starting with "注" are joined with newlines, and at each "注" line tv_desc gets
        // the text joined so far. Example: tips a, b, 注x, c give tv_desc "a\nb" and index 2; c is
        // joined into desc but never shown.
        for (int i = 0; i < orderData.getTip().getRedPacketTip().size(); i++) {
            if (!orderData.getTip().getRedPacketTip().get(i).startsWith("注")) {
                if (Tools.isEmpty(desc)) {
                    desc = orderData.getTip().getRedPacketTip().get(i);
                } else {
                    desc = desc + "\n" + orderData.getTip().getRedPacketTip().get(i);
                }
            } else {
                index = i;
                tv_desc.setText(desc);
            }

        }
        String desc_3 = "";
        // Runs from index to the end, "注" lines included, so the example above gives tv_desc_3
        // "注x\nc". With no "注" line, every tip lands here.
        for (int i = index; i < orderData.getTip().getRedPacketTip().size(); i++) {
            if (Tools.isEmpty(desc_3)) {
                desc_3 = orderData.getTip().getRedPacketTip().get(i);
            } else {
                desc_3 = desc_3 + "\n" + orderData.getTip().getRedPacketTip().get(i);
            }
        }
        tv_desc_3.setText(desc_3);

    }

    @Override
    public void refreshView() {

    }
    public void initData() {
        OrderModel.getPhysicalCard(mContext, basketid, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                physicalData = (PhysicalData) o;
                setUp();
            }

            // On failure nothing changes, so the card images, name and expiry text stay empty.
            @Override
            public void onFail(String err) {

            }
        });
    }
}
