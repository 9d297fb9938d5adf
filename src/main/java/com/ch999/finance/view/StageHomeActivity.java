/*
 * Fills the account home from four independent requests started together in loadData: home data,
 * open bills, this month's record and this month's items. Each answer updates only its own views,
 * so answers may arrive in any order, and one failure leaves the other parts shown. Every failure
 * shows the exception message through the shared Result callback. loadData runs on each resume,
 * and the two list containers are cleared before refilling. The three action views open the repay
 * route, the QR code host or the mobile change screen.
 */
package com.ch999.finance.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.finance.R;
import com.ch999.finance.activity.BankCardInfoActivity;
import com.ch999.finance.activity.ChangeMobileActivity;
import com.ch999.finance.data.JiujiStageEntity;
import com.ch999.finance.data.RepaymentDetailEntity;
import com.ch999.finance.data.RepaymentSubsidiaryEntity;
import com.ch999.finance.data.WhiteBillEntity;
import com.ch999.finance.model.RepaymentDetailModel;
import com.ch999.finance.model.RepaymentSubsidiaryModel;
import com.ch999.finance.model.StageHomeModel;
import com.ch999.finance.model.WhiteBillModel;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

/**
 * The instalment account's home: its limits and this month's due amount, the bills being repaid
 * and this month's repayments, with the ways to repay, show the payment code and change the mobile.
 * It loads again each time it comes back to the front.
 */
public class StageHomeActivity extends JiujiBaseActivity implements View.OnClickListener {
    private MDToolbar mToolbar;
    private TextView tvUsable, tvTotal, tvMonthWait, tvRepaymentDate, tvMobile, tvMonthRecord;
    private LinearLayout llBills, llMonthItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_home);
        findViewById();
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means returning from another screen shows fresh
        // limits, bills and mobile number.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        tvUsable = findViewById(R.id.tv_usable);
        tvTotal = findViewById(R.id.tv_total);
        tvMonthWait = findViewById(R.id.tv_month_wait);
        tvRepaymentDate = findViewById(R.id.tv_repayment_date);
        tvMobile = findViewById(R.id.tv_mobile);
        tvMonthRecord = findViewById(R.id.tv_month_record);
        llBills = findViewById(R.id.ll_bills);
        llMonthItems = findViewById(R.id.ll_month_items);
        // All three action views share this activity as their listener; onClick tells them apart
        // by view id.
        findViewById(R.id.tv_repay).setOnClickListener(this);
        findViewById(R.id.tv_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_change_mobile).setOnClickListener(this);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle("我的白条");
        mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
            }
        });
    }

    @Override
    public void loadData() {
        // A new model is built for each load with the activity's context; each call is its own
        // request with its own Result.
        new StageHomeModel(context).requestStageInfo(new Result<JiujiStageEntity>() {
            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                JiujiStageEntity stage = (JiujiStageEntity) o;
                tvUsable.setText("可用额度：¥" + stage.getUsableAmount());
                tvTotal.setText("总额度：¥" + stage.getTotalAmount());
                tvMonthWait.setText("本月待还：¥" + stage.getMonthWaitPay());
                tvRepaymentDate.setText("还款日：" + stage.getRepaymentDate());
                tvMobile.setText("绑定手机：" + stage.getMobile());
            }
        });
        new WhiteBillModel(context).requestWhiteBillListData(new Result<ArrayList<WhiteBillEntity>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                // Cleared first because loadData repeats on every resume; otherwise each return
                // would append the bills again.
                llBills.removeAllViews();
                for (WhiteBillEntity bill : (ArrayList<WhiteBillEntity>) o) {
                    // A bill with 6 of 12 periods paid reads as its product name, its amount, then
                    // 已还6/12期.
                    addRow(llBills, bill.getProductName() + "  ¥" + bill.getAmount()
                            + "  已还" + bill.getPaidPeriods() + "/" + bill.getPeriods() + "期");
                }
            }
        });
        // Year and month are read once and shared by both monthly requests and the record text, so
        // all three refer to the same month.
        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1. March gives 2, which is sent as "3" with no
        // leading zero.
        String month = String.valueOf(now.get(Calendar.MONTH) + 1);
        new RepaymentDetailModel(context).requestRepaymentDetail(year, month, new Result<RepaymentDetailEntity>() {
            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                RepaymentDetailEntity detail = (RepaymentDetailEntity) o;
                // The text repeats the requested year and month rather than any returned value, so
                // it names the month that was asked for.
                tvMonthRecord.setText(year + "年" + month + "月应还¥" + detail.getAmount()
                        + "，已还¥" + detail.getRepaidAmount() + "，" + detail.getDueDate() + "前还款");
            }
        });
        new RepaymentSubsidiaryModel(context).requestRepaymentSubsidiary(year, month, new Result<ArrayList<RepaymentSubsidiaryEntity>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                // Cleared for the same reason as the bills list, so only this answer's items
                // remain.
                llMonthItems.removeAllViews();
                for (RepaymentSubsidiaryEntity item : (ArrayList<RepaymentSubsidiaryEntity>) o) {
                    addRow(llMonthItems, item.getTitle() + "  ¥" + item.getAmount() + "  " + item.getTime());
                }
            }
        });
    }

    /**
     * Row builder shared by both lists; 12 is the padding in pixels above and below.
     */
    private void addRow(LinearLayout parent, String text) {
        TextView row = new TextView(context);
        row.setPadding(0, 12, 0, 12);
        row.setText(text);
        parent.addView(row);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_repay) {
            // Repaying leaves this module through the router path named allinCheck; the other two
            // actions start activities directly.
            new MDRouters.Builder().build("allinCheck").create(context).go();
        } else if (id == R.id.tv_qrcode) {
            startActivity(new Intent(context, BankCardInfoActivity.class));
        } else if (id == R.id.tv_change_mobile) {
            startActivity(new Intent(context, ChangeMobileActivity.class));
        }
    }

    /** A load of this screen: a failure shows the server's message. */
    private abstract class Result<T> extends ResultCallback<T> {
        /**
         * Because Result is an inner class, it can use the activity's context, so subclasses only
         * need to implement onSucc.
         */
        Result() {
            super(context, new JsonGenericsSerializator());
        }

        /**
         * The four loads are not retried; after a failure, that part of the screen keeps what it
         * showed before.
         */
        @Override
        public void onError(Call call, Exception e, int i) {
            UITools.showMsg(context, e.getLocalizedMessage());
        }
    }
}
