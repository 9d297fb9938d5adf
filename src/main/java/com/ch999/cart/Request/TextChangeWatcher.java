/*
 * Supplies empty beforeTextChanged and afterTextChanged bodies, so subclasses only need to
 * implement onTextChanged.
 */
package com.ch999.cart.Request;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 重写后就不用实现所有方法了
 */
public abstract class TextChangeWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
