/*
 * On create, the screen requests a code at once and shows the server's reply text, or the error,
 * in the hint line. Submit checks that the entered code is not empty, shows the base class's
 * dialog, and posts the code with the member id and sign ticket. Both outcomes open
 * RefundResultActivity: flag 0 with the error text, or flag 2 with the tap time and the parsed
 * RefundresultEntity. Requests are tagged so onDestroy can cancel them, and the activity stays
 * registered in ActivityCollector from onCreate to onDestroy.
 */
package com.ch999.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.finance.R;
import com.ch999.finance.data.RefundresultEntity;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.finance.view.RefundResultActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/**
 * Repays this month's instalments by bank deduction: a code is sent to the bound mobile, and the
 * code confirms the deduction. The result screen closes this one through ActivityCollector.
 */
public class AllinCheckActivity extends JiujiBaseActivity {
    private MDToolbar mToolbar;
    private TextView tvHint;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allin_check);
        // Paired with removeActivity in onDestroy; without that pairing, the static list would
        // keep a destroyed activity.
        ActivityCollector.addActivity(this);
        // Views must be bound first, because setUp and loadData write to the toolbar and the hint.
        findViewById();
        setUp();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Cancels pending requests carrying this tag, so their callbacks stop touching this
        // screen's views.
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        tvHint = findViewById(R.id.tv_allin_hint);
        etCode = findViewById(R.id.et_allin_code);
        findViewById(R.id.tv_allin_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void setUp() {
        mToolbar.setBackTitle("");
        mToolbar.setRightTitle("");
        mToolbar.setMainTitle("还款验证");
        mToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            // No right-hand action on this screen.
            @Override
            public void onRigthClick() {
            }
        });
    }

    /** Sends the deduction code to the bound mobile. */
    @Override
    public void loadData() {
        // Member id and sign ticket come from the stored login, and every request here sends both.
        BaseData info = BaseInfo.getInstance(context).getInfo();
        new OkHttpUtils().get().url(BaitiaoAPIs.SENDALLINCODE)
                .param("ch999MemberID", info.getUserId())
                .param("signTicket", info.getSignTicket())
                .tag(context).build()
                .execute(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // getLocalizedMessage can be null, in which case the hint shows as empty.
                        tvHint.setText(e.getLocalizedMessage());
                    }

                    @Override
                    public void onSucc(Object o, String s, String msg, int i) {
                        // o is the parsed data of the reply, cast to the String type this callback
                        // was created with.
                        tvHint.setText((String) o);
                    }
                });
    }

    private void submit() {
        String code = etCode.getText().toString();
        // Empty input stops here with a message and sends nothing; whitespace-only input counts as
        // non-empty and is sent.
        if (TextUtils.isEmpty(code)) {
            CustomMsgDialog.showToastWithDilaog(context, "请输入验证码");
            return;
        }
        // Taken before the request, so the result screen gets the moment the user tapped, not when
        // the reply arrived.
        final long clickTime = System.currentTimeMillis();
        BaseData info = BaseInfo.getInstance(context).getInfo();
        // The dialog comes from the base class, and both callbacks dismiss it before opening the
        // result screen.
        dialog.show();
        new OkHttpUtils().post().url(BaitiaoAPIs.CHECKALLINCODE)
                .param("ch999MemberID", info.getUserId())
                .param("signTicket", info.getSignTicket())
                .param("code", code)
                .tag(context).build()
                .execute(new ResultCallback<RefundresultEntity>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure still opens the result screen: flag 0, with the exception text
                        // as the hint.
                        dialog.dismiss();
                        startActivity(new Intent(context, RefundResultActivity.class)
                                .putExtra("flag", 0).putExtra("hint", e.getLocalizedMessage()));
                    }

                    @Override
                    public void onSucc(Object o, String s, String msg, int i) {
                        // flag 2 marks success and passes the tap time and the parsed repayment
                        // result; this screen stays open underneath.
                        dialog.dismiss();
                        startActivity(new Intent(context, RefundResultActivity.class)
                                .putExtra("flag", 2)
                                .putExtra(RefundResultActivity.EXTRACT_TIME, clickTime)
                                .putExtra(RefundResultActivity.EXTRACT, (RefundresultEntity) o));
                    }
                });
    }

    /**
     * Nothing to refresh: all view updates come from the request callbacks.
     */
    @Override
    public void refreshView() {
    }
}
