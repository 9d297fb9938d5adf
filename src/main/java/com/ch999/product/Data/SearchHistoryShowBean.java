/*
 * The text is fixed at construction, while showDelete can be changed later through its setter. The
 * same chip can therefore switch into and out of delete mode without being rebuilt.
 */
package com.ch999.product.Data;

/** A search-history chip and whether it shows its delete mark. */
public class SearchHistoryShowBean {
    private String text;
    private boolean showDelete;

    public SearchHistoryShowBean(String text, boolean showDelete) {
        this.text = text;
        this.showDelete = showDelete;
    }

    public String getText() {
        return text;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
