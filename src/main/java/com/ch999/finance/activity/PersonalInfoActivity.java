/*
 * Shows the signed-in member's credit profile as plain text rows. onCreate binds the toolbar and
 * the row container, and onResume calls loadData each time. loadData fetches the profile with the
 * stored member ID and signTicket and, on success, rebuilds the rows from the JSON data. Errors
 * appear as a short message, and pending requests are cancelled in onDestroy.
 */
package com.ch999.finance.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.UITools;
import com.ch999.finance.R;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/**
 * The member's instalment credit information (BaitiaoAPIs.USERCREDITINFO): name, ID number, bound
 * mobile and whether the real-name check is passed.
 */
public class PersonalInfoActivity extends JiujiBaseActivity {
    private MDToolbar mToolbar;
    private LinearLayout llRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_rows);
        findViewById();
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, means that returning to this screen
        // shows the server's current data.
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
        llRows = findViewById(R.id.ll_rows);
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle("个人信息");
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
        // Member ID and signTicket are read from BaseInfo at request time, so a newer sign-in is
        // picked up.
        BaseData info = BaseInfo.getInstance(context).getInfo();
        new OkHttpUtils().get().url(BaitiaoAPIs.USERCREDITINFO)
                .param("ch999MemberID", info.getUserId())
                .param("signTicket", info.getSignTicket())
                .tag(context).build()
                .execute(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        UITools.showMsg(context, e.getLocalizedMessage());
                    }

                    @Override
                    public void onSucc(Object o, String s, String msg, int i) {
                        // The callback's data is a JSON string, parsed here into an object holding
                        // the realName, idCard, mobile and verified keys.
                        JSONObject credit = JSON.parseObject((String) o);
                        // Cleared first because loadData runs on every resume; without this, each
                        // return would append another set of four rows.
                        llRows.removeAllViews();
                        addRow("姓名：" + credit.getString("realName"));
                        addRow("身份证号：" + credit.getString("idCard"));
                        addRow("手机号：" + credit.getString("mobile"));
                        // getBooleanValue yields false when verified is absent, so a missing flag
                        // shows as not verified.
                        addRow(credit.getBooleanValue("verified") ? "已实名认证" : "未实名认证");
                    }
                });
    }

    /**
     * Appends one TextView row; the 12 is padding in pixels above and below, since setPadding
     * takes pixels.
     */
    private void addRow(String text) {
        TextView row = new TextView(context);
        row.setPadding(0, 12, 0, 12);
        row.setText(text);
        llRows.addView(row);
    }

    @Override
    public void refreshView() {
    }
}
