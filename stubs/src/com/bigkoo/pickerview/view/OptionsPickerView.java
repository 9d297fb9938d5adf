// Stand-in for Android-PickerView (not served here): a bottom dialog with the caller's custom layout over one wheel (a NumberPicker) of the options; returnData() reports the option under the wheel.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final Dialog dialog;
    private final NumberPicker wheel;
    private final View content;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener) {
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        content = layoutRes == 0 ? null : LayoutInflater.from(context).inflate(layoutRes, root, false);
        if (content != null) root.addView(content);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (customListener != null && content != null) customListener.customLayout(content);
    }

    public void setPicker(List<T> options) {
        String[] labels = new String[Math.max(1, options.size())];
        for (int i = 0; i < options.size(); i++) labels[i] = String.valueOf(options.get(i));
        if (options.isEmpty()) labels[0] = "";
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    public void setSelectOptions(int option) {
        if (option >= wheel.getMinValue() && option <= wheel.getMaxValue()) wheel.setValue(option);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Same as dismiss() in this stub, while the library's dismiss() plays an exit animation first
     * and dismissImmediately() removes the picker at once.
     */
    public void dismissImmediately() {
        dialog.dismiss();
    }

    public void returnData() {
        listener.onOptionsSelect(wheel.getValue(), 0, 0, content);
    }
}
