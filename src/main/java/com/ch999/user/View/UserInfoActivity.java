/*
 * Shows the signed-in user's profile and sends edits back through UserPersonInfoPresenter.
 * onResume asks the presenter for the profile, and askSucc fills the views and copies every value
 * into mUpdateBean. mUpdateBean is the one payload all edits share: each edit sets an update code
 * (1 nickname, 2 user name, 3 email, 4 phone, 5 real name, 6 sex, 9 add-order verification) and
 * the changed field, then sends the whole bean. A successful update reloads the profile. Nickname
 * and real name are edited in place, with a Cancel/Finish bar that rides above the soft keyboard;
 * other fields open other screens, a bottom sheet or a confirm dialog.
 */
package com.ch999.user.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.SoftKeyBoardListener;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.Model.UpdateInfoData;
import com.ch999.user.Model.UserMyInfoData;
import com.ch999.user.Presenter.UserPersonInfoPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.UserConnector;
import com.ch999.util.FullScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The presenter reports each finished request through askSucc or askFail, with a code telling
 * which request it was; toolbar callbacks arrive through onBackClick and onRigthClick.
 */
public class UserInfoActivity extends JiujiBaseActivity implements View.OnClickListener, MDToolbar.OnMenuClickListener, UserConnector.peosonInfoView {

    private RelativeLayout mFaceLayout;
    private CircleImageView mFaceImg;

    private RelativeLayout mNicknameLayout;
    private EditText mNicknameText;
    private ImageView mNicknameImg;

    private RelativeLayout mUserNameLayout;
    private TextView mUserNameText;

    private RelativeLayout mEmailLayout;
    private TextView mEmailText;

    private RelativeLayout mPhoneLayout;
    private TextView mPhoneText;

    private RelativeLayout mRealNameLayout;
    private EditText mRealNameText;
    private ImageView mRealNameImg;

    private RelativeLayout mSexLayout;
    private TextView mSexText;

    private RelativeLayout mBirthdayLayout;
    private TextView mBirthdayText;
    private ImageView mBirthdayArrow;

    private RelativeLayout mStudentLayout;
    private TextView mStudentText;
    private ImageView mIvStudentState;

    private RelativeLayout mAddCodeLayout;
    private SwitchButton mAddCodeBtn;

    private RelativeLayout mButtonLayout;
    private TextView mCancelBtn;
    private TextView mFinishBtn;

    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBottomSheetBehavior;
    private View mBottomSheetRootView;

    private MDToolbar mToolbar;
    private UserPersonInfoPresenter mPresenter;
    /**
     * Last profile received from the presenter. It starts as an empty instance and askSucc
     * replaces it whole, so onClick reads whatever the latest load returned.
     */
    private UserMyInfoData mInfoData=new UserMyInfoData();
    /**
     * Reused for every update request. askSucc resets all its fields from the latest profile, so
     * each request carries the current values of every field plus the one being changed and the
     * code that selects it.
     */
    private UpdateInfoData mUpdateBean=new UpdateInfoData();

    /**
     * Created in setUp; handles message what 1 by hiding the button bar and 2 by showing it.
     */
    private KeyHandler handler;
    private InputMethodManager inputMethodManager;
    private MDProgressDialog mProgressDialog;
    /**
     * Update code of the inline field that last gained focus: 1 for nickname, 5 for real name, 0
     * until either one is focused. The Finish button reads it to know which field to send.
     */
    private int mUpdateCode =0;
    /**
     * Passed to every presenter call and used as the tag that onDestroy cancels.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the progress dialog must exist before setUp shows it, and views must
        // be bound before setUp and initListener use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);
        mContext = this;
        mProgressDialog=new MDProgressDialog(this);
        findViewById();
        setUp();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, so changes made in the edit, avatar
        // or birthday screens show up. The result arrives in askSucc with USER_MY_INFO.
        mPresenter.getMyInfoByUserId(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this activity's context, the same context handed to
        // the presenter for each request.
        new OkHttpUtils().cancelTag(mContext);
    }

    /**
     * Binds every view and wires the click and focus listeners; called from onCreate before setUp.
     */
    @Override
    public void findViewById() {
        mToolbar = findViewById(R.id.toolbar);
        mFaceLayout = findViewById(R.id.rl_face_layout);
        mFaceImg = findViewById(R.id.civ_face);
        mNicknameLayout = findViewById(R.id.rl_nickname_layout);
        mNicknameText = findViewById(R.id.tv_nickname);
        mNicknameImg = findViewById(R.id.iv_nickname_go);
        mUserNameLayout = findViewById(R.id.rl_userName_layout);
        mUserNameText = findViewById(R.id.tv_userName);
        mEmailLayout = findViewById(R.id.rl_email_layout);
        mEmailText = findViewById(R.id.tv_email);
        mPhoneLayout = findViewById(R.id.rl_phone_layout);
        mPhoneText = findViewById(R.id.tv_phone);
        mRealNameLayout = findViewById(R.id.rl_realName_layout);
        mRealNameText = findViewById(R.id.tv_realName);
        mRealNameImg = findViewById(R.id.iv_real_go);
        mSexLayout = findViewById(R.id.rl_sex_layout);
        mSexText = findViewById(R.id.tv_sex);
        mBirthdayLayout = findViewById(R.id.rl_birthday_layout);
        mBirthdayText = findViewById(R.id.tv_birthday);
        mBirthdayArrow = findViewById(R.id.iv_birthday_go);
        mStudentLayout = findViewById(R.id.rl_student_layout);
        mStudentText = findViewById(R.id.tv_student_status);
        mIvStudentState = findViewById(R.id.iv_student_status);
        mAddCodeLayout=findViewById(R.id.ll_switch_addCode);
        mAddCodeBtn=findViewById(R.id.switch_addCode);

        mButtonLayout = findViewById(R.id.bottom_button);
        mCancelBtn = findViewById(R.id.tv_cancel_btn);
        mFinishBtn = findViewById(R.id.tv_finish_btn);
        // The bar starts out with the layout's own visibility; the keyboard listener later shows,
        // positions and hides it.
        mButtonLayout.requestLayout();


        mFaceLayout.setOnClickListener(this);
        mUserNameLayout.setOnClickListener(this);
        mEmailLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mAddCodeLayout.setOnClickListener(this);
        mAddCodeBtn.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mStudentLayout.setOnClickListener(this);

        mCancelBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);

        // Codes 1 and 5 match the update codes onClick and initListener use for nickname and real
        // name.
        watchEdit(mNicknameText,mNicknameImg,1,mNicknameLayout);
        watchEdit(mRealNameText,mRealNameImg,5,mRealNameLayout);

    }

    @Override
    public void setUp() {
        // The single space keeps the back title blank while the back icon still shows.
        mToolbar.setBackTitle(" ");
        mToolbar.setBackTitleColor(getResources().getColor(R.color.dark));
        mToolbar.setBackIcon(R.mipmap.icon_back_black);
        mToolbar.setMainTitle("个人信息");
        mToolbar.setMainTitleColor(getResources().getColor(R.color.dark));
        mToolbar.setRightTitle("");
        mToolbar.setOnMenuClickListener(this);
        mToolbar.setToolbarBackgroud(getResources().getColor(R.color.es_w));
        handler = new KeyHandler();
        // Needs mButtonLayout already bound, because the listener moves that bar as the keyboard
        // opens and closes.
        initSoftKeyBord();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mPresenter=new UserPersonInfoPresenter(this);
        // Stays up until the first askSucc or askFail dismisses it.
        SafeDialogHandler.INSTANCE.safeShowDailog(mProgressDialog);

    }

    /**
     * The image is a clear button. It is enabled only when the field gains focus while holding
     * text; otherwise it shows the write icon. The state is set on focus changes only, not as the
     * text changes. Gaining focus also stores the field's code in mUpdateCode.
     */
    private void watchEdit(EditText editText, ImageView imageView, int code, RelativeLayout parent) {
        imageView.setEnabled(false);
        imageView.setOnClickListener(v -> editText.setText(""));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            imageView.setEnabled(false);
            if (hasFocus) {
                mUpdateCode=code;
                if (!Tools.isEmpty(editText.getText().toString())) {
                    imageView.setEnabled(true);
                    imageView.setImageResource(R.mipmap.ic_search_cancle);
                } else {
                    imageView.setImageResource(R.mipmap.ic_write_content);
                }

            } else {
                imageView.setImageResource(R.mipmap.ic_write_content);

            }
        });
    }

    private void initListener() {
        // Pressing the keyboard action key hides the keyboard and sends the nickname at once with
        // update code 1, without waiting for the Finish button.
        mNicknameText.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager inputMethodManager= (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isActive()){
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
            }
            mUpdateBean.setUpdateCode(1);
            mUpdateBean.setNickName(mNicknameText.getText().toString());
            mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
            return true;
        });
        // Same flow for real name, with update code 5.
        mRealNameText.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager inputMethodManager= (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isActive()){
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
            }
            mUpdateBean.setUpdateCode(5);
            mUpdateBean.setRealName(mRealNameText.getText().toString());
            mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each edit branch sets the matching update code on
        // mUpdateBean before handing it on.
        int id = v.getId();
        if(mInfoData==null){
            return;
        }
        if (id == R.id.rl_face_layout) {
            if (mInfoData != null) {
                // Opens the avatar upload route; the new picture appears on the reload in
                // onResume.
                new MDRouters.Builder().build(RoutersAction.UPIMAGE).create(mContext).go();
            }
        } else if (id == R.id.rl_nickname_layout) {
            // Nickname and real name go through the router with the bean as a JSON string, while
            // user name, email and phone pass the bean itself as an intent extra.
            mUpdateBean.setUpdateCode(1);
            Bundle bundle=new Bundle();
            bundle.putString("project", "昵称");
            bundle.putString("update", JSON.toJSONString(mUpdateBean));
            new MDRouters.Builder().bind(bundle).build("userInfo/Update").create(mContext).go();
        } else if (id == R.id.rl_userName_layout) {
            mUpdateBean.setUpdateCode(2);
            Intent intent = new Intent(mContext, UserInfoUpdateActivity.class);
            intent.putExtra("project", "用户名");
            intent.putExtra("update", mUpdateBean);
            startActivity(intent);
        } else if (id == R.id.rl_email_layout) {
            mUpdateBean.setUpdateCode(3);
            Intent intent = new Intent(mContext, UserInfoUpdateActivity.class);
            intent.putExtra("project", "邮箱");
            intent.putExtra("update", mUpdateBean);
            startActivity(intent);
        } else if (id == R.id.rl_phone_layout) {
            mUpdateBean.setUpdateCode(4);
            Intent intent = new Intent(mContext, UserInfoUpdateActivity.class);
            intent.putExtra("project", "手机号码");
            intent.putExtra("update", mUpdateBean);
            startActivity(intent);
        } else if (id == R.id.rl_realName_layout) {
            mUpdateBean.setUpdateCode(5);
            Bundle bundle=new Bundle();
            bundle.putString("project", "真实姓名");
            bundle.putString("update", JSON.toJSONString(mUpdateBean));
            new MDRouters.Builder().bind(bundle).build("userInfo/Update").create(mContext).go();
        } else if (id == R.id.rl_sex_layout) {
            if (mInfoData != null) {
                createDialog(getDialogView());
            }
        } else if (id == R.id.switch_addCode) {
            // By the time this runs, the click has already flipped the switch, so isChecked is the
            // state the user is asking for.
            createAddCodeDialog(mAddCodeBtn.isChecked());
        } else if (id == R.id.rl_birthday_layout) {
            // the birthday can only be set once
            if (mInfoData != null && Tools.isEmpty(mInfoData.getBirthday())) {
                 // Reached only when the profile has no birthday. askSucc shows the arrow in the
                 // same case.
                 new MDRouters.Builder().build("https://m.shop.example/member/edit/birthday").create(mContext).go();
            }
        } else if (id == R.id.tv_cancel_btn) {
            // Only hides the keyboard. The typed text stays in the field until the next reload
            // overwrites it.
            hideKeyboard();
        } else if (id == R.id.tv_finish_btn) {
            hideKeyboard();
            // mUpdateCode tells which inline field the user was editing. If neither field has been
            // focused it is 0, and Finish sends nothing.
            if(mUpdateCode ==1){
                // Length is measured by JiujiTools.getStringLength. Above 20 it shows a one-button
                // notice and returns without sending anything.
                if(JiujiTools.getStringLength(mNicknameText.getText().toString())>20){
                    UITools.showMsgAndClick_one(context, "温馨提示", "昵称不得大于20个字符，请重新输入", "我知道了", false, (dialog,which) -> {
                        dialog.dismiss();
                    });
                    return;
                }
                    mUpdateBean.setUpdateCode(1);
                    mUpdateBean.setNickName(mNicknameText.getText().toString());
                    mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
            }else if(mUpdateCode ==5){
                    mUpdateBean.setUpdateCode(5);
                    mUpdateBean.setRealName(mRealNameText.getText().toString());
                    mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
            }
        } else if (id == R.id.rl_student_layout) {
            // The student row is visible only when this link is non-empty, as set in askSucc.
            if (!Tools.isEmpty(mInfoData.getStudentLink())) {
                new MDRouters.Builder().build(mInfoData.getStudentLink()).create(context).go();
            }

        }
    }

    /**
     * checkState is the switch's new state. Confirming stores it as addCode and sends update code
     * 9. The other button flips the switch back. For example, if the switch was off and the user
     * taps it, checkState is true and the enabling text shows; choosing the second button sets it
     * back to unchecked.
     */
    private void createAddCodeDialog(boolean checkState) {
        String msg = "";
        String positiveText = "";
        if (checkState) {
            msg = "开启加单验证后，工作人员必须得到您授权的验证码才能添加订单，确认开启吗？";
            positiveText = "立即开启";
        } else {
            msg = "关闭加单短信验证后，工作人员为您添加订单时无需您的验证就可添加订单，确认关闭吗？";
            positiveText = "继续关闭";
        }
        UITools.showMsgAndClick(context, "温馨提示", msg, positiveText, "我再想想", false, (dialog, which) -> {
            if (checkState) {
                mUpdateBean.setAddCode(true);
            } else {
                mUpdateBean.setAddCode(false);
            }
            mUpdateBean.setUpdateCode(9);
            mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
        }, (dialog, which) -> {
            // cancelled: revert the switch
            mAddCodeBtn.setChecked(!mAddCodeBtn.isChecked());
        });
    }

    /**
     * Builds the sex picker for the bottom sheet. A choice closes the sheet and sends update code
     * 6 with sex 1 for the male row or 2 for the female row, the same mapping askSucc uses.
     */
    private View getDialogView() {
        // mBottomSheetRootView is used only to supply layout params. attachToRoot is false, so the
        // view stays free for createDialog to attach.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_info_choose_sex, (ViewGroup) mBottomSheetRootView, false);
        ImageView man = rootView.findViewById(R.id.img_man_select);
        ImageView woman = rootView.findViewById(R.id.img_woman_select);
        // The current value is marked by checking whether the profile's sex text contains each
        // character, so both marks can be off when neither matches.
        if (mInfoData.getSex().contains("男")) {
            man.setImageResource(R.mipmap.check_true);
        } else {
            man.setImageResource(R.mipmap.check_false);
        }
        if (mInfoData.getSex().contains("女")) {
            woman.setImageResource(R.mipmap.check_true);
        } else {
            woman.setImageResource(R.mipmap.check_false);
        }
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(mBottomSheetDialog);
        });
        rootView.findViewById(R.id.ll_man_layout).setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(mBottomSheetDialog);
            man.setImageResource(R.mipmap.check_true);
            woman.setImageResource(R.mipmap.check_false);
            mUpdateBean.setUpdateCode(6);
            mUpdateBean.setSex(1);
            mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
        });
        rootView.findViewById(R.id.ll_woman_layout).setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(mBottomSheetDialog);
            man.setImageResource(R.mipmap.check_false);
            woman.setImageResource(R.mipmap.check_true);
            mUpdateBean.setUpdateCode(6);
            mUpdateBean.setSex(2);
            mPresenter.updateMyInfo(mContext, JSON.toJSONString(mUpdateBean));
        });
        return rootView;
    }

    /**
     * Builds a new bottom sheet dialog on each call and shows it fully expanded.
     */
    public void createDialog(View rootView) {

        mBottomSheetDialog = new BottomSheetDialog(mContext);
        // A view can have only one parent, so a view still attached elsewhere is detached before
        // setContentView adds it.
        if (null != rootView && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        mBottomSheetDialog.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomSheetRootView = rootView;
        // Makes the material sheet container transparent, so only the inflated layout's own
        // background shows.
        View viewById = mBottomSheetDialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        viewById.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // After setContentView, rootView's parent is the sheet container that carries the
        // BottomSheetBehavior.
        mBottomSheetBehavior = BottomSheetBehavior.from(((View) rootView.getParent()));
        mBottomSheetBehavior.setPeekHeight(-2);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the sheet is swiped away, the dialog is dismissed and the behavior is reset
                // to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    SafeDialogHandler.INSTANCE.safeDismissDialog(mBottomSheetDialog);
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        SafeDialogHandler.INSTANCE.safeShowDailog(mBottomSheetDialog);
        // Set after show, so the sheet opens fully instead of stopping at its peek height.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void askSucc(int code, Object data) {
        SafeDialogHandler.INSTANCE.safeDismissDialog(mProgressDialog);
        // A profile result with null data falls through and changes nothing.
        if (code == UserPersonInfoPresenter.USER_MY_INFO && data!=null) {
            mInfoData= (UserMyInfoData) data;
            AsynImageUtil.display(mInfoData.getAvatar(), mFaceImg);
            mNicknameText.setText(mInfoData.getNickName());
            mUserNameText.setText(mInfoData.getUserName());
            mEmailText.setText(mInfoData.getEmail());
            mPhoneText.setText(mInfoData.getMobile());
            mRealNameText.setText(mInfoData.getRealName());
            mSexText.setText(mInfoData.getSex());
            // An empty birthday shows "未设置" with an arrow. A set birthday hides the arrow,
            // matching onClick, which opens the editor only when the birthday is empty.
            if (Tools.isEmpty(mInfoData.getBirthday())) {
                mBirthdayArrow.setVisibility(View.VISIBLE);
                mBirthdayText.setText("未设置");
            } else {
                mBirthdayArrow.setVisibility(View.GONE);
                mBirthdayText.setText(mInfoData.getBirthday());
            }
            if(mInfoData.isAddCode()){
                mAddCodeBtn.setChecked(true);
            }else {
                mAddCodeBtn.setChecked(false);
            }
            // The student row appears only when a link is present. Unconfirmed shows the text
            // label; confirmed shows the picture from getConfirmPicture instead.
            if (!Tools.isEmpty(mInfoData.getStudentLink())) {
                mStudentLayout.setVisibility(View.VISIBLE);
                if (!mInfoData.getStudentConfirm()) {
                    mIvStudentState.setVisibility(View.GONE);
                    mStudentText.setVisibility(View.VISIBLE);
                    mStudentText.setText("未认证");
                } else {
                    mIvStudentState.setVisibility(View.VISIBLE);
                    mStudentText.setVisibility(View.GONE);
                    AsynImageUtil.display(mInfoData.getConfirmPicture(), mIvStudentState);
                }
            } else {
                mStudentLayout.setVisibility(View.GONE);
            }
            // Resyncs the shared payload with the server's values. The verify code and password
            // fields are reset to empty, so they never carry over from an earlier edit.
            mUpdateBean.setNickName(mInfoData.getNickName());
            mUpdateBean.setUserName(mInfoData.getUserName());
            mUpdateBean.setEmail(mInfoData.getEmail());
            mUpdateBean.setVerifyCode("");
            mUpdateBean.setMobile(mInfoData.getMobile());
            mUpdateBean.setRealName(mInfoData.getRealName());
            // Sex maps to 1 only when the text equals "男" exactly; any other value maps to 2.
            mUpdateBean.setSex(mInfoData.getSex().equals("男")?1:2);
            mUpdateBean.setBirthday(mInfoData.getBirthday());
            mUpdateBean.setOldPassword("");
            mUpdateBean.setNewPassword("");
            mUpdateBean.setConfirmPassword("");
            mUpdateBean.setAddCode(mInfoData.isAddCode());

        }else if (code == UserPersonInfoPresenter.USER_INFO_UPDATE){
            // info updated: show the message and reload
            CustomMsgDialog.showToastDilaog(mContext, String.valueOf(data));
            // Reloads the profile, so the views and mUpdateBean reflect what the server now holds.
            mPresenter.getMyInfoByUserId(mContext);
        }
    }

    @Override
    public void askFail(int code, String msg) {
        // Dismisses the progress dialog and shows the message from the presenter.
        SafeDialogHandler.INSTANCE.safeDismissDialog(mProgressDialog);
        CustomMsgDialog.showToastDilaog(mContext, msg);
    }

    private void initSoftKeyBord() {
        // Ties the Cancel/Finish bar to the soft keyboard: it shows while the keyboard is open and
        // hides when it closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The bar's bottom margin is set to the reported keyboard height. For example, a
                // height of 800 gives a bottomMargin of 800, which places the bar directly above
                // the keyboard.
                mButtonLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) mButtonLayout.getLayoutParams();
                relParams.bottomMargin = height;
                mButtonLayout.setLayoutParams(relParams);
                mButtonLayout.requestLayout();
            }

            @Override
            public void keyBoardHide(int height) {
                // Only the visibility changes here; the old margin stays until the next show sets
                // a new one.
                mButtonLayout.setVisibility(View.GONE);
                mButtonLayout.requestLayout();
            }
        });
    }

    /**
     * Asks the input method to hide only when the window's soft input mode is not STATE_HIDDEN and
     * some view has focus, since the window token comes from that focused view.
     */
    public void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Inner class, so it reaches the activity's mButtonLayout. Any what other than 1 or 2 is
     * ignored.
     */
    public class KeyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mButtonLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    mButtonLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }



}
