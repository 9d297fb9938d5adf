/*
 * Saves order-card rows to Realm and reads one back by its numeric id, through one lazily created
 * shared instance.
 */
package com.ch999.chatjiuji.operation;

import com.ch999.chatjiuji.database.OrderDataBean;

/**
 * Orders the user sent as cards.
 */
public class OrderDataRealmOperation extends RealmOperation {
    private static OrderDataRealmOperation instance;

    public static synchronized OrderDataRealmOperation getInstance() {
        if (instance == null) instance = new OrderDataRealmOperation();
        return instance;
    }

    public void insertOrUpdate(OrderDataBean bean) {
        realm.executeTransaction(r -> r.insertOrUpdate(bean));
    }

    public OrderDataBean find(long id) {
        // Returns the Realm-managed row, or null when no row has that id.
        return realm.where(OrderDataBean.class).equalTo("id", id).findFirst();
    }
}
