/*
 * Shows a login-authorization screen for the key passed in the "loginKey" intent extra, and lets
 * the user confirm or decline it. setUp fetches the screen's content from the server, and changeBg
 * applies it to the header text, title, image, explanation and up to two buttons. The login button
 * posts the key through the connector; mIsLogining blocks repeat taps until a callback arrives. A
 * successful login shows a dialog that cannot be dismissed, whose only button closes the screen.
 * Each onResume runs loginCheck, which starts a login check the first time and later closes the
 * screen if no user id exists.
 */
package com.ch999.user.authorization;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.R;
import com.ch999.user.authorization.model.ScanningBackgroundData;
import com.ch999.user.authorization.request.AuthorizationLoginConnerctor;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * @ClassName: AuthorizationLoginActivity
 * @Description: 授权登录
 */
public class AuthorizationLoginActivity extends JiujiBaseActivity implements View.OnClickListener {

    /**
     * Holds this activity itself; it is the context for dialogs and callbacks, and the tag for
     * requests.
     */
    private Context mContext;
    /**
     * Created in setUp, so both the background request and any button click happen after it
     * exists.
     */
    private AuthorizationLoginConnerctor mConnerctor;

    //标题
    private MDToolbar mMdToolbar;
    private MDProgressDialog mMdProgressDialog;
    private TextView mTvDeliverySpeed;
    private Button mBtnUserLogin;
    private Button mBtnUserCancleLogin;
    private ImageView mIvInvalid;
    private TextView mTvExplain;

    //授权登录key
    private String mAppLoginKey;
    //是否正在授权登录中
    private boolean mIsLogining;
    /**是否检查登录*/
    private boolean mIsCheckLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById looks up views, and views must exist
        // before setUp, whose background callback writes into them.
        setContentView(R.layout.activity_authorization_login);
        mContext = this;
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mMdToolbar = findViewById(R.id.toolbar);
        // The right title is hidden and onRigthClick is empty, so back is the only toolbar action.
        mMdToolbar.getRightTitleView().setVisibility(View.GONE);
        mMdToolbar.setMainTitle("授权登录");
        mMdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {
            }
        });
        mTvDeliverySpeed = findViewById(R.id.tv_delivery_speed);
        mBtnUserLogin = findViewById(R.id.btn_user_login);
        mBtnUserLogin.setOnClickListener(this);
        mBtnUserCancleLogin = findViewById(R.id.btn_user_cancel_login);
        mBtnUserCancleLogin.setOnClickListener(this);
        mIvInvalid = findViewById(R.id.iv_invalid);
        mTvExplain = findViewById(R.id.tv_explain);
    }

    @Override
    public void setUp() {
        mConnerctor = new AuthorizationLoginConnerctor();
        mMdProgressDialog = new MDProgressDialog(mContext);
        mAppLoginKey = getIntent().getStringExtra("loginKey");
        Logs.Debug("mAppLoginKey:" + mAppLoginKey);
        //请求授权登录界面背景
        getAouthorizationBackground();
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_user_login) {
            //登录
            authorizationLogin();
        } else if (id == R.id.btn_user_cancel_login) {
            //取消
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the return from whatever checkLogin
        // opened.
        loginCheck();
    }

    private void loginCheck() {
        // An empty user id is taken to mean no one is logged in.
        final String userId = BaseInfo.getInstance(context).getInfo().getUserId();
        if (mIsCheckLogin){
            mIsCheckLogin = false;
            if (Tools.isEmpty(userId)) {
                // The emitted Boolean is ignored; the outcome is judged on the next resume by
                // reading the user id again.
                BaseInfo.getInstance(mContext).checkLogin().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isLogin) {
                    }
                });
            }
        }else {
            if (Tools.isEmpty(userId)){
                // For example, if the user leaves the login flow without logging in, the next
                // resume still finds an empty id and closes this screen.
                finish();
            }
        }
    }



    /**
     * 授权登录
     */
    private void authorizationLogin() {
        // A second tap while a request is pending returns here without sending another request.
        if (mIsLogining) {
            return;
        }
        mIsLogining = true;
        mMdProgressDialog.show();
        mConnerctor.authorizationLoginConnerctor(mContext, mAppLoginKey, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The flag is cleared before anything else, so the user can retry after an error
                // message.
                mIsLogining = false;
                mMdProgressDialog.dismiss();
                CustomMsgDialog.showToastWithDilaog(mContext, e.getMessage());
            }

            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                mIsLogining = false;
                mMdProgressDialog.dismiss();
                MDCoustomDialog mdCoustomDialog = CustomMsgDialog.showMsgDialogClickOne(mContext, "温馨提示", "登录成功", "确定", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                // When a dialog object is returned, back and outside taps are disabled, so the
                // confirm button, which finishes the activity, is the only way out.
                if (mdCoustomDialog != null) {
                    Dialog dialog = mdCoustomDialog.getDialog();
                    dialog.setCancelable(false);  //设置按返回键不能取消dialog
                    dialog.setCanceledOnTouchOutside(false); // dialog以外区域不能点击取消
                }
            }
        });
    }


    /**
     * 获取授权登录界面背景
     */
    private void getAouthorizationBackground () {
        mConnerctor.getAouthorizationBackground(mContext, new ResultCallback<ScanningBackgroundData>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                // The callback is typed for ScanningBackgroundData, so the parsed result arrives
                // in obj as that type.
                ScanningBackgroundData authorizationBackgroundData = (ScanningBackgroundData) obj;
                //更新界面背景
                changeBg(authorizationBackgroundData);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 更新界面背景
     */
    private void changeBg (ScanningBackgroundData authorizationBackgroundData) {
        // A null result leaves every view unchanged.
        if (authorizationBackgroundData != null) {
           mTvDeliverySpeed.setText(authorizationBackgroundData.getHeadContent());
           mMdToolbar.setMainTitle(authorizationBackgroundData.getTitle());
           AsynImageUtil.display(authorizationBackgroundData.getImagePath(),mIvInvalid);
            mTvExplain.setText(authorizationBackgroundData.getExplain());
            List<ScanningBackgroundData.BtnsBean> btnsBeans = authorizationBackgroundData.getBtns();
            // The button count picks the layout: one entry shows only the login button; two or
            // more show both, with entry 0 on login and entry 1 on cancel. With three entries,
            // entry 2 is never used.
            if (btnsBeans != null && btnsBeans.size() >= 1) {
                if (btnsBeans.size()<2) {
                    mBtnUserCancleLogin.setVisibility(View.GONE);
                    mBtnUserLogin.setVisibility(View.VISIBLE);
                    ScanningBackgroundData.BtnsBean btnsBean= btnsBeans.get(0);
                    //设置默认登录按钮文字
                    mBtnUserLogin.setText(btnsBean.getText());
                } else  {
                    mBtnUserCancleLogin.setVisibility(View.VISIBLE);
                    mBtnUserLogin.setVisibility(View.VISIBLE);
                    ScanningBackgroundData.BtnsBean btnsBean= btnsBeans.get(0);
                    ScanningBackgroundData.BtnsBean btnsBean2= btnsBeans.get(1);
                    //设置默认登录按钮文字
                    mBtnUserLogin.setText(btnsBean.getText());
                    mBtnUserCancleLogin.setText(btnsBean2.getText());
                }
            } else {
                // A null or empty list hides both buttons, so the toolbar back is then the only
                // way to leave.
                mBtnUserCancleLogin.setVisibility(View.GONE);
                mBtnUserLogin.setVisibility(View.GONE);
            }
        }
    }


}
