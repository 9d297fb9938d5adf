/*
 * A Dialog subclass that only passes its context and theme resource to Dialog.
 */
package com.ch999.topic.View.fragment;

import android.app.Dialog;
import android.content.Context;

public class Mydialog extends Dialog {
    public Mydialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
