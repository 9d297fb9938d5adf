/*
 * Read-only: the three Strings have getters but no setters, so nothing here changes them once
 * filled.
 */
package com.ch999.product.Data;

/** The answer to a deposit reminder: the dialog's title, text and button. */
public class DepositRemindBean {
    private String title;
    private String info;
    private String btn;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getBtn() {
        return btn;
    }
}
