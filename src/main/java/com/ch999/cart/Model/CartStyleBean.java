/*
 * Tags an arbitrary object with an int style, and nothing here ties the two together. Readers must
 * cast getObject according to style, and Java serialization succeeds only if the held object is
 * itself serializable.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CartStyleBean implements Serializable {
    private int style;
    private Object object;

    public CartStyleBean(int style, Object object) {
        this.style = style;
        this.object = object;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
