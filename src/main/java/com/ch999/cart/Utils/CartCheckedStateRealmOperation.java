/*
 * Keeps one Realm record per cart line, holding its basket id, its checked flag and its
 * default-selected flag. All callers share one instance, whose Realm getInstance reopens when it
 * was never opened, has been closed, or the app supplies a different configuration object. The
 * update methods read the stored record first and write back a full record, so the flag they are
 * not asked to change is kept.
 */
package com.ch999.cart.Utils;

import com.ch999.baseres.BaseAppliction;
import com.ch999.cart.Model.CartCheckedStateData;
import com.ch999.cart.Model.CartListData;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Keeps each cart line's checked and default-selected flags in Realm, by basket id. */
public class CartCheckedStateRealmOperation {
    private static CartCheckedStateRealmOperation instance;
    private Realm realm;
    private RealmConfiguration configuration;

    /** The operation on the app's Realm (a new app start brings a new configuration). */
    public static synchronized CartCheckedStateRealmOperation getInstance() {
        if (instance == null) {
            instance = new CartCheckedStateRealmOperation();
        }
        RealmConfiguration current = BaseAppliction.getRealmConfigurationInstance();
        // The configuration is compared by reference, so only a new configuration object, not
        // equal settings, triggers a reopen; after closeRealm, the next call opens a fresh Realm.
        if (instance.realm == null || instance.realm.isClosed() || instance.configuration != current) {
            instance.realm = Realm.getInstance(current);
            instance.configuration = current;
        }
        return instance;
    }

    public boolean isNull() {
        // True only when no record of any line is stored yet.
        return realm.where(CartCheckedStateData.class).findFirst() == null;
    }

    public CartCheckedStateData getItem(String basketId) {
        return realm.where(CartCheckedStateData.class).equalTo("basketId", basketId).findFirst();
    }

    /** Stores the line's current flags. */
    public void setItem(CartListData.CartBean.ProductBean product) {
        // copyToRealmOrUpdate replaces any stored object with the same primary key instead of
        // adding a second one.
        realm.executeTransaction(r -> {
            CartCheckedStateData data = new CartCheckedStateData();
            data.setBasketId(product.getBasketId());
            data.setChecked(product.isChecked());
            data.setDefaultSelected(product.isDefaultSelected());
            r.copyToRealmOrUpdate(data);
        });
    }

    public void saveAllCartsState(List<CartListData.CartBean> carts) {
        for (CartListData.CartBean cart : carts) {
            for (CartListData.CartBean.ProductBean product : cart.getProduct()) {
                // Copies each line's checked flag into its default-selected flag before storing,
                // so afterwards both flags hold the same value.
                product.setDefaultSelected(product.isChecked());
                setItem(product);
            }
        }
    }

    /** Sets the line's default-selected flag (the checkout choice). */
    public void updateState(String basketId, boolean defaultSelected) {
        CartCheckedStateData old = getItem(basketId);
        realm.executeTransaction(r -> {
            CartCheckedStateData data = new CartCheckedStateData();
            data.setBasketId(basketId);
            // A line with no record yet is stored as not checked.
            data.setChecked(old != null && old.isChecked());
            data.setDefaultSelected(defaultSelected);
            r.copyToRealmOrUpdate(data);
        });
    }

    /** Sets the line's checked flag (the choice in delete mode). */
    public void updateCheckedState(String basketId, boolean checked) {
        CartCheckedStateData old = getItem(basketId);
        realm.executeTransaction(r -> {
            CartCheckedStateData data = new CartCheckedStateData();
            data.setBasketId(basketId);
            data.setChecked(checked);
            // A line with no record yet counts as picked for checkout, so unchecking it in delete
            // mode leaves it selected.
            data.setDefaultSelected(old == null || old.isDefaultSelected());
            r.copyToRealmOrUpdate(data);
        });
    }

    public void deleteAll() {
        realm.executeTransaction(r -> r.delete(CartCheckedStateData.class));
    }

    public void closeRealm() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
