/*
 * Realm object with no primary key, so it is stored only as a link from an OrderDataBean, holding
 * the order's type code and display name as strings.
 */
package com.ch999.chatjiuji.database;

import io.realm.RealmObject;

/**
 * The kind of an order (its type code and name) as an order card shows it.
 */
public class OrderNameBean extends RealmObject {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
