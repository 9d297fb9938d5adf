/*
 * Pairs an int style with an untyped object. Because object is declared as Object, a reader must
 * cast it, and a cast to the wrong type throws ClassCastException.
 */
package com.ch999.product.Data;

/** A row of the promotions dialog and its style (0x222222 normal, 0x222223 gift, 0x222224 package). */
public class PromotionStyleBean {
    private int style;
    private Object object;

    public PromotionStyleBean() {
    }

    public PromotionStyleBean(int style, Object object) {
        this.style = style;
        this.object = object;
    }

    public int getStyle() {
        return style;
    }

    public Object getObject() {
        return object;
    }
}
