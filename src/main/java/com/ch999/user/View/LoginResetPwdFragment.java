/*
 * Lets the user choose a new password after a reset request, using the name and code that the host
 * activity received as intent extras. setUp reads those extras, creates the LoginPresenter with
 * this fragment as its callback, and attaches text watchers that show the eye icons and enable the
 * reset button. Clicking reset checks the two entries and calls presenter.setPwd. The presenter
 * then reports back through onSucc or onFail. On success the flow returns to the login screen.
 */
package com.ch999.user.View;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.statistics.Statistics;
import com.ch999.user.LoginActivity;
import com.ch999.user.Presenter.LoginPresenter;
import com.ch999.user.R;
import com.ch999.user.Request.LoginConnector;
import com.ch999.user.Util.LoginFragmentFactory;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.gardevex.mylib.Tools.Tools;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginResetPwdFragment extends BaseFragment implements View.OnClickListener, LoginConnector.LoginFindPwd, MDToolbar.OnMenuClickListener{

    private MDToolbar mdToolbar;
    private EditText et_new_pwd;
    private EditText et_pwd_again;
    private Button tv_reset;
    private ImageView mClearOneImg;   //一次密码小眼睛
    private ImageView mClearAgainImg; //重复输入密码小眼睛

    /**
     * pwd and pwd2 are re-read from the two fields on every click; name and code are read once in
     * setUp and passed unchanged to every setPwd call.
     */
    private String pwd,pwd2,name,code;
    private LoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragment_reset_pwd,null);
        context = getContext();
        findView();
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUp();
        refreshView();
    }

    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        et_new_pwd = inflateView.findViewById(R.id.et_new_pwd);
        et_pwd_again = inflateView.findViewById(R.id.et_pwd_again);
        tv_reset = inflateView.findViewById(R.id.tv_reset);
        mClearOneImg = inflateView.findViewById(R.id.iv_show_clear_one);
        mClearAgainImg = inflateView.findViewById(R.id.iv_show_clear_again);
        tv_reset.setOnClickListener(this);
        mClearOneImg.setOnClickListener(this);
        mClearAgainImg.setOnClickListener(this);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setUp() {
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_black);
        mdToolbar.setMainTitle("重置密码");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setOnMenuClickListener(this);

        // Requires the launching intent to carry extras holding "name" and "code", because
        // getExtras() is dereferenced directly.
        name = getActivity().getIntent().getExtras().getString("name");
        code = getActivity().getIntent().getExtras().getString("code");
        presenter = new LoginPresenter(this);
        // Sets the starting button state from both fields, before any watcher has fired; after
        // this only the confirm field's watcher changes it.
        if(!Tools.isEmpty(et_new_pwd.getText().toString())&&!Tools.isEmpty(et_pwd_again.getText().toString())){
            tv_reset.setEnabled(true);
        }else{
            tv_reset.setEnabled(false);
        }
        // Each field gets its own eye icon, so one watcher per field and icon pair.
        watchEdit(et_new_pwd,mClearOneImg);
        watchEdit(et_pwd_again,mClearAgainImg);
    }

    private void watchEdit(EditText editText,ImageView mClearImg){
        RxTextView.textChanges(editText).skip(1)//跳过初始值
                .debounce(200, TimeUnit.MILLISECONDS)//防抖
                .observeOn(AndroidSchedulers.mainThread())//事件在界面线程
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // The callback runs for both fields, but only the confirm field enables or
                        // disables the button. Typing "abc" into the confirm field alone enables
                        // reset, while clearing the first field leaves it unchanged.
                        if (charSequence.length()>0){
                            if(editText.getId()==R.id.et_pwd_again){
                                tv_reset.setEnabled(true);
                            }
                            mClearImg.setVisibility(View.VISIBLE);
                        }else {
                            if(editText.getId()==R.id.et_pwd_again){
                                tv_reset.setEnabled(false);
                            }
                            mClearImg.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both texts are captured even for eye-icon clicks, so pwd and pwd2 always reflect the
        // last click.
        int resId = v.getId();
        pwd = et_new_pwd.getText().toString();
        pwd2 = et_pwd_again.getText().toString();
        if (resId == R.id.tv_reset) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before a toast or network call can appear.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // Equality is checked before length. "abc12" typed twice fails the 6-character
            // minimum, while "abcdef" and "abcdeg" fail as mismatched.
            if (pwd2.equals(pwd)) {
                if (pwd2.length()<6){
                    CustomMsgDialog.showToastDilaog(context, "密码长度至少6位");
                }else{
                    presenter.setPwd(context, name, code, pwd2);
                }
            }else {
                CustomMsgDialog.showToastDilaog(context, "输入不一致");
            }
        } else if (resId == R.id.iv_show_clear_one){
            setPwdVisibility(et_new_pwd,mClearOneImg);
        }else if(resId == R.id.iv_show_clear_again){
            setPwdVisibility(et_pwd_again,mClearAgainImg);
        }
    }
    private void setPwdVisibility(EditText mEditText,ImageView mImageView){
        // Compares against the shared singleton instance, so only a field switched to visible by
        // this method counts as visible; any other transformation is treated as hidden.
        if (mEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) { //可见密码隐藏
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Selecting all after the swap keeps the whole password highlighted in its new
            // rendering.
            mEditText.selectAll();
            mImageView.setSelected(false);
        } else {                                                                //不可见密码显示
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEditText.selectAll();
            mImageView.setSelected(true);
        }
    }
    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onSucc(Object requestCode) {
        CustomMsgDialog.showToastDilaog(context, "密码重置成功");
        Intent intent =new Intent(context,LoginActivity.class);
        intent.putExtra("tag",LoginFragmentFactory.UserLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The request result can arrive after the fragment is detached, so the host is only
        // touched while it is still attached.
        if (getActivity() != null) {
            getActivity().setResult(10002);
            getActivity().finish();
        }
    }

    @Override
    public void onFail(String message) {
        // Shows the presenter's message as given, without its own wording.
        CustomMsgDialog.showToastDilaog(context, message);
    }

    @Override
    public void updatePwdSucc(Object entity) {

    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen under the fixed label "LoginResetPwdFragment" each time the fragment
        // starts.
        Statistics.getInstance().recordCustomView(getActivity(), "LoginResetPwdFragment");
    }
}
