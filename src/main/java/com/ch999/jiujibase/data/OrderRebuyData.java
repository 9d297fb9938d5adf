/*
 * Carries the result of re-buying an order: the ids of the new cart rows and, when dialogFlag is
 * set, a dialog to show.
 */
package com.ch999.jiujibase.data;

import java.util.List;

/** A re-bought order's new cart rows, with an optional dialog. */
public class OrderRebuyData {
    /**
     * There are no setters, so these fields are filled by a deserializer or stay null and false.
     */
    private List<String> basketId;
    private boolean dialogFlag;
    private com.ch999.jiujibase.model.DialogBean dialog;

    public List<String> getBasketId() {
        return basketId;
    }

    public boolean isDialogFlag() {
        return dialogFlag;
    }

    public com.ch999.jiujibase.model.DialogBean getDialog() {
        return dialog;
    }
}
