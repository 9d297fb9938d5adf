/*
 * Realm stores one row per cart line, keyed by basketId, with that line's checked and
 * defaultSelected flags. CartListData.CartBean.ProductBean carries the same id and flags, so
 * stored state can be matched to server lines by basketId.
 */
package com.ch999.cart.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The stored checked and default-selected state of one cart line, by basket id. */
public class CartCheckedStateData extends RealmObject {
    /**
     * As the Realm primary key, basketId must be unique per row and decides which stored state
     * belongs to which line.
     */
    @PrimaryKey
    private String basketId;
    private boolean checked;
    private boolean defaultSelected;

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }
}
