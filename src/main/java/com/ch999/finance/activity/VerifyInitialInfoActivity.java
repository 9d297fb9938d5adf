/*
 * Collects a real name and ID number and posts them, with the stored member ID and signTicket, for
 * the real-name check. The submit view calls submit, which validates locally and shows the
 * progress dialog before sending. On success it shows the server's message and finishes once that
 * message is gone; on error it shows the exception message and stays open.
 */
package com.ch999.finance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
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
 * The instalment account's real-name check (BaitiaoAPIs.CHECKIDENTITY): the member's name and
 * 18-character ID number; it closes once the server accepts them.
 */
public class VerifyInitialInfoActivity extends JiujiBaseActivity {
    private MDToolbar mToolbar;
    private EditText etName, etIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_initial_info);
        findViewById();
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new OkHttpUtils().cancelTag(this);
    }

    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        etName = findViewById(R.id.et_real_name);
        etIdCard = findViewById(R.id.et_id_card);
        findViewById(R.id.tv_verify_submit).setOnClickListener(new View.OnClickListener() {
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
        mToolbar.setMainTitle("实名认证");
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

    private void submit() {
        // Both inputs are trimmed, so spaces around them do not count towards the 18-character
        // length.
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // Only an empty name and the exact ID length are checked here. An ID of 17 or 19
        // characters stops here with a hint, while any 18 characters, letters included, go to the
        // server.
        if (name.isEmpty() || idCard.length() != 18) {
            CustomMsgDialog.showToastWithDilaog(context, "请输入姓名和18位身份证号");
            return;
        }
        BaseData info = BaseInfo.getInstance(context).getInfo();
        // Shown before the request and dismissed first thing in both callbacks, so it never
        // outlives the answer.
        dialog.show();
        new OkHttpUtils().post().url(BaitiaoAPIs.CHECKIDENTITY)
                .param("ch999MemberID", info.getUserId())
                .param("signTicket", info.getSignTicket())
                .param("realName", name)
                .param("idCard", idCard)
                .tag(context).build()
                .execute(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        CustomMsgDialog.showToastWithDilaog(context, e.getLocalizedMessage());
                    }

                    @Override
                    public void onSucc(Object o, String s, String msg, int i) {
                        dialog.dismiss();
                        // The success data is the server's message text, shown in a dialog.
                        MDCoustomDialog d = CustomMsgDialog.showToastWithDilaog(context, (String) o);
                        // When no dialog object comes back, the activity closes at once. Otherwise
                        // it waits for the dialog's dismissal, so the message is seen before the
                        // screen goes.
                        if (d == null) {
                            finish();
                        } else {
                            d.getDialog().setOnDismissListener(dialogInterface -> finish());
                        }
                    }
                });
    }

    @Override
    public void refreshView() {
    }
}
