/*
 * Read-only answer of a binding check. It has no setters, so only a reflective parser can fill its
 * fields.
 */
package com.ch999.user.Model;

import com.ch999.jiujibase.model.DialogBean;

/**
 * Answer of user/checkBindByPhone: whether the phone is already bound, and the dialog to show then.
 */
public class CheckBindPhoneResult {

    private boolean isBind;
    private boolean dialogFlag;
    private DialogBean dialog;

    /**
     * The getter name comes from the field isBind with a second "is" prefix added.
     */
    public boolean isIsBind() {
        return isBind;
    }

    public boolean isDialogFlag() {
        return dialogFlag;
    }

    public DialogBean getDialog() {
        return dialog;
    }
}
