/*
 * Shows a four-character verification code entry. One EditText receives the typing, and its text
 * is mirrored one character per TextView, with "-" in unfilled slots. Each constructor chains to
 * the three-argument one, which inflates the layout into this view, binds the views, focuses the
 * input and opens the soft keyboard. A registered listener receives the text whenever its length
 * reaches MAX.
 */
package com.ch999.user.View;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch999.user.R;

public class VerificationCodeView extends RelativeLayout {

    /**
     * Must match the four TextView ids bound in initView, since the display loop indexes mCodeTvs
     * up to MAX.
     */
    private static final int MAX = 4;

    private EditText mInputEt;
    private TextView[] mCodeTvs;
    private Context mContext;
    private String mInputContent;

    private InputMethodManager imm;
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        loadView();
    }

    private void loadView() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated with this view as the parent, so the layout's children are attached directly
        // under this RelativeLayout.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_verification_code, this);
        initView(mView);
        initEvent();
    }

    private void initEvent() {
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();
        // Focus is requested first so the delayed keyboard request targets the input field.
        showSoftInput();
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    mInputContent = s.toString();
                    // Fires on every change while the length is at least MAX, with the whole
                    // string. For example, typing "1234" fires once, deleting back to "123" and
                    // typing again fires again, and a fifth character fires with all five.
                    if (inputCompleteListener != null && mInputContent.length() >= MAX) {
                        inputCompleteListener.inputComplete(mInputContent);
                    }
                    // For example, "12" fills the slots as "1", "2", "-", "-". Characters past the
                    // fourth are never displayed.
                    for (int i = 0; i < MAX; i++) {
                        if (i < mInputContent.length()) {
                            mCodeTvs[i].setText(String.valueOf(mInputContent.charAt(i)));
                        } else {
                            mCodeTvs[i].setText("-");
                        }
                    }
                }
            }
        });
    }

    private void initView(View view) {
        mCodeTvs = new TextView[MAX];
        mCodeTvs[0] = (TextView) view.findViewById(R.id.tv_code_1);
        mCodeTvs[1] = (TextView) view.findViewById(R.id.tv_code_2);
        mCodeTvs[2] = (TextView) view.findViewById(R.id.tv_code_3);
        mCodeTvs[3] = (TextView) view.findViewById(R.id.tv_code_4);

        mInputEt = (EditText) view.findViewById(R.id.et_code_edit);
    }


    public String getEditContent() {
        // Null until the first text change has happened.
        return mInputContent;
    }


    public void showSoftInput() {
        if (imm != null && mInputEt != null) {
            // The 200 ms post runs the keyboard request after construction has returned, not
            // during it.
            mInputEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mInputEt, 0);
                }
            }, 200);
        }
    }


    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setInputCompleteListener.
     */
    interface InputCompleteListener {
        void inputComplete(String content);
    }

}
