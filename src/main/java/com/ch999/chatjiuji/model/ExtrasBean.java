/*
 * Realm object with no primary key, holding a server conversation's order id and staff type as
 * strings; MyConversation keeps its order id as an int.
 */
package com.ch999.chatjiuji.model;

import io.realm.RealmObject;

/**
 * Extra fields of a server conversation.
 */
public class ExtrasBean extends RealmObject {
    private String orderId;
    private String staffType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }
}
