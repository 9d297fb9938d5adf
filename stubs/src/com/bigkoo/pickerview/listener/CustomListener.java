// Stand-in for Android-PickerView (not served here): hands the picker's custom layout to its caller.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
