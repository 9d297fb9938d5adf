/*
 * Keeps the coupon choice in an ordered set, but the server decides what is really applied. Every
 * tap or added code sends the current picks to the presenter. The reply is drawn by
 * showCouponsView, which rebuilds the set from the coupons the server marks as in use. The views
 * must be found before setUp runs, because a "data" extra is drawn at once.
 */
package com.ch999.jiujibase.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.preseter.CouponsContract;
import com.ch999.jiujibase.preseter.CouponsPresenter;
import com.ch999.jiujibase.view.JiujiBaseActivity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The coupons of an order: tap one to pick it (or drop it), type a code to add one. Opened from
 * the confirm-order screen (extras data, id, type, code, newCode, delivery, area, addressId) it
 * asks queryYouHuiMaList; opened for a placed order (extra orderId) it asks addOrSelectTmpCoupon.
 * Done hands the picked codes back, comma separated, as "code".
 */
public class CouponsActivity extends JiujiBaseActivity implements CouponsContract.CouponsView {
    private CouponsPresenter mPresenter;
    private LinearLayout mList;
    private TextView mDisableInfo;
    private EditText mCodeInput;
    private String orderId, type, id, newCode = "", delivery, area, addressId;
    /**
     * LinkedHashSet keeps the order in which codes were picked and drops duplicates, so the joined
     * result lists each code once.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        findViewById();
        // setUp runs after findViewById because it may draw immediately, which needs mList and
        // mDisableInfo.
        setUp();
    }

    @Override
    public void findViewById() {
        mList = findViewById(R.id.ll_coupons);
        mDisableInfo = findViewById(R.id.tv_disable_info);
        mCodeInput = findViewById(R.id.et_code);
        findViewById(R.id.btn_add).setOnClickListener(v -> addCode());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            Intent data = new Intent();
            // An empty selection hands back "" rather than leaving the extra out.
            data.putExtra("code", TextUtils.join(",", selected));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    public void setUp() {
        Intent intent = getIntent();
        mPresenter = new CouponsPresenter(this, this);
        orderId = intent.getStringExtra("orderId");
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        delivery = intent.getStringExtra("delivery");
        area = intent.getStringExtra("area");
        addressId = intent.getStringExtra("addressId");
        String code = intent.getStringExtra("code");
        if (!TextUtils.isEmpty(code)) {
            // Seeds the picks from the caller's comma-separated codes: "a,b" gives {a, b}.
            for (String c : code.split(",")) selected.add(c);
        }
        // Given data is shown without a request; otherwise the list is fetched with the seeded
        // picks.
        CouponBean bean = intent.getParcelableExtra("data");
        if (bean != null) {
            showCouponsView(bean);
        } else {
            query();
        }
    }

    private void query() {
        String codes = TextUtils.join(",", selected);
        // orderId decides the path for the whole screen, and it is null when the extra is missing.
        if (orderId != null) {
            // For a placed order this sends no new code and false as the last argument; addCode
            // sends the typed code with true.
            mPresenter.addOrSelectTmpCoupon(orderId, "", codes, false);
        } else {
            mPresenter.queryYouHuiMaList(type, id, codes, newCode, delivery, area, addressId);
        }
    }

    private void addCode() {
        String code = mCodeInput.getText().toString().trim();
        if (code.isEmpty()) {
            UITools.showMsg(this, "请输入优惠码");
            return;
        }
        if (orderId != null) {
            mPresenter.addOrSelectTmpCoupon(orderId, code, TextUtils.join(",", selected), true);
        } else {
            // newCode is kept, so later queries triggered by taps keep sending the last typed
            // code.
            newCode = code;
            query();
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void showCouponsView(CouponBean bean) {
        mDisableInfo.setVisibility(bean.isEnable() ? View.GONE : View.VISIBLE);
        mDisableInfo.setText(bean.getDisableInfo());
        mList.removeAllViews();
        // With no list, the rows stay cleared and the previous picks are kept.
        if (bean.getList() == null) return;
        // The server's isUse flags replace the local picks, so a code it rejected drops out of the
        // selection.
        selected.clear();
        for (CouponBean.ListBean coupon : bean.getList()) {
            if (coupon.isUse()) selected.add(coupon.getCode());
        }
        for (CouponBean.ListBean coupon : bean.getList()) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_coupon, mList, false);
            ((TextView) row.findViewById(R.id.tv_price)).setText("¥" + coupon.getPrice());
            ((TextView) row.findViewById(R.id.tv_limit)).setText(coupon.getLimitPriceStr());
            ((TextView) row.findViewById(R.id.tv_info)).setText(coupon.isEnable() ? coupon.getCode() : coupon.getDisableInfo());
            ImageView check = row.findViewById(R.id.iv_check);
            check.setImageResource(selected.contains(coupon.getCode()) ? R.mipmap.icon_check_true_cart : R.mipmap.icon_check_false_cart);
            // A disabled row doesn't deliver taps, so an unusable coupon can't be picked.
            row.setEnabled(coupon.isEnable());
            row.setOnClickListener(v -> {
                // remove returns true when the code was already picked, which unpicks it.
                // Otherwise a coupon that can't be stacked first clears the rest. With {A},
                // tapping a non-stacking B gives {B}; then tapping a stacking C gives {B, C}.
                if (!selected.remove(coupon.getCode())) {
                    if (!coupon.isOverlay()) selected.clear();
                    selected.add(coupon.getCode());
                }
                // Rows aren't redrawn here; the new state shows only after the reply reaches
                // showCouponsView.
                query();
            });
            mList.addView(row);
        }
    }

    @Override
    public void onLoadFail(String msg) {
        UITools.showMsg(this, msg);
    }
}
