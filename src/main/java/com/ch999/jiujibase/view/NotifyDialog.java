/*
 * Asks for a phone number, prefilled with the stored user mobile. Both cancel controls close the
 * dialog. OK checks the number with JiujiTools.isPhone and either shows a toast or passes it to
 * NotifyCallback, leaving the dialog open. Every click hides the soft keyboard first.
 */
package com.ch999.jiujibase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ch999.baseres.R;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;

public class NotifyDialog extends Dialog implements View.OnClickListener {
    private View mRootView;
    private NotifyCallback mCallback;
    private EditText mEtPhone;


    public NotifyDialog(Context context, NotifyCallback callback) {
        super(context, R.style.MyAlertDialog);
        mCallback = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mRootView = View.inflate(context, R.layout.dialog_notify, null);
        mEtPhone = (EditText) mRootView.findViewById(R.id.et_phone);

        // Minimum size of 120 by 170 dp, converted to pixels for this context.
        mRootView.setMinimumHeight(UITools.dip2px(context, 120));
        mRootView.setMinimumWidth(UITools.dip2px(context, 170));
        setContentView(mRootView);
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_ok).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        mEtPhone.setText(BaseInfo.getInstance(context).getInfo().getUserMobile());

    }


    @Override
    public void onClick(View v) {
        hiddenSoftBorad();
        // The close icon and the cancel text behave the same.
        if (v.getId() == R.id.tv_cancel || v.getId() == R.id.iv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_ok) {
            String phone = mEtPhone.getText().toString();
            // The dialog does not dismiss itself on a valid number; the callback decides what
            // happens next.
            if (!JiujiTools.isPhone(phone)) {
                CustomMsgDialog.showToastWithDilaog(getContext(), "请输入正确的手机号码");
            } else {
                //回调
                mCallback.onOKClick(phone);
            }
        }
    }

    /**
     * Receives only numbers that passed the phone check.
     */
    public interface NotifyCallback {
        void onOKClick(String phone);
    }

    /**
     * 隐藏键盘
     */
    private void hiddenSoftBorad() {
        // The cast assumes the dialog's context is an Activity. Any exception, such as a failed
        // cast or no focused view, is swallowed so the click handling goes on.
        try {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity activity = ((Activity) getContext());
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }
}
