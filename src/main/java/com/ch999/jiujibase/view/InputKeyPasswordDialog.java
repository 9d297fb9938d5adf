/*
 * A bottom-anchored, full-width dialog with a numeric password field. OK accepts exactly six
 * characters, clears the field, dismisses the dialog and then passes the entry to the listener.
 * Forgot dismisses the dialog and asks the listener to reset. Both work with no listener set.
 */
package com.ch999.jiujibase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.R;

/**
 * The six-digit pay password, asked at the bottom of the screen before coin or balance is spent;
 * "forgot" leads to resetting it.
 */
public class InputKeyPasswordDialog extends Dialog {
    /**
     * onPassword receives the six entered characters; onResetPassword fires when forgot is tapped.
     */
    public interface onClickListener {
        void onResetPassword();

        void onPassword(String key);
    }

    private onClickListener listener;

    public InputKeyPasswordDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_password);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText input = findViewById(R.id.et_pay_password);
        // Number input with the password variation brings up a digit keypad and masks what is
        // typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            String key = input.getText().toString();
            // An entry of the wrong length only shows a message; the dialog stays open and keeps
            // the text.
            if (key.length() != 6) {
                UITools.showMsg(getContext(), "请输入6位支付密码");
                return;
            }
            // Cleared before dismiss so that a reused dialog opens empty.
            input.setText("");
            dismiss();
            if (listener != null) listener.onPassword(key);
        });
        findViewById(R.id.tv_forget).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onResetPassword();
        });
    }
}
