/*
 * Builds the cancel-reason dialog entirely in code: a title, a radio group with one button per
 * reason, a hidden text box and a cancel/submit row. Checking a radio button reports its position
 * immediately and shows the text box only for an other-reason item. The submit button reports only
 * the trimmed box text, not the selected position, so the listener must remember the position from
 * the earlier callback. Neither button closes the dialog; closing is left to the listener.
 */
package com.ch999.commonUI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Asks why an order is cancelled: one reason is picked from the list, and a reason containing
 * "其他原因" opens a text box. The listener gets the pick, the text on submit, and the cancel.
 */
public class CancelOrderDialog extends Dialog {

    /**
     * Null until setOnClickListener is called. Every callback checks for null, so taps made before
     * a listener is set are ignored.
     */
    private OnClickListener mListener;

    public CancelOrderDialog(Context context, String title, List<String> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = UITools.dip2px(context, 16);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, 0);

        TextView titleView = new TextView(context);
        // A null or empty title falls back to the built-in prompt.
        titleView.setText(TextUtils.isEmpty(title) ? "请选择取消订单的原因" : title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);

        EditText otherView = new EditText(context);
        otherView.setHint("请填写取消原因");
        otherView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        otherView.setVisibility(View.GONE);

        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Each id is the position plus one, and the change listener below subtracts one to
            // recover the position. For example, the third reason gets id 3 and reports position
            // 2.
            button.setId(i + 1);
            button.setText(items.get(i));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            group.addView(button);
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int position = checkedId - 1;
            // The box is hidden again when a different reason is picked, but its text is kept.
            otherView.setVisibility(items.get(position).contains("其他原因") ? View.VISIBLE : View.GONE);
            if (mListener != null) {
                mListener.onClickCommit(position);
            }
        });
        layout.addView(group);
        layout.addView(otherView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelView = button(context, "取消", Color.parseColor("#333333"));
        cancelView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickCancle();
            }
        });
        TextView submitView = button(context, "提交", Color.parseColor("#F21C1C"));
        submitView.setOnClickListener(v -> {
            if (mListener != null) {
                // Sends the box text even when the box is hidden. With an ordinary reason
                // selected, this may be an empty string or text typed earlier.
                mListener.onClickSubmit(otherView.getText().toString().trim());
            }
        });
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, UITools.dip2px(context, 48), 1));
        buttons.addView(submitView, new LinearLayout.LayoutParams(0, UITools.dip2px(context, 48), 1));
        layout.addView(buttons);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 17/20 of the screen (for example, 918px on a 1080px display), and the
        // height wraps the content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 17 / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onClickCommit(int pos);

        void onClickCancle();

        void onClickSubmit(String orderCancelInfo);
    }
}
