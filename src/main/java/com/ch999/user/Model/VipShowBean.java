/*
 * type and object are final and set once by the constructor, while extra can change later. object
 * is declared as Object, so readers must cast it according to type.
 */
package com.ch999.user.Model;

/** One row of the VIP club list: its type (1 user, 18 points, 5 menu, 6 adverts, 17 exchange, 19 sale title, 8 sales) and its data. */
public class VipShowBean {
    private final int type;
    private final Object object;
    private Object extra;

    public VipShowBean(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
