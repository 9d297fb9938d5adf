/*
 * Pairs a style code with an untyped payload object. The constructor and setter accept any int,
 * and the style is the only hint to what the payload holds, so readers must cast it themselves.
 */
package com.ch999.product.Data;

public class MoreCateStyleBean {
    public static final int STYLE_CATE_NOCHILD = 0x444444;
    public static final int STYLE_CATE_HASCHILD = 0x444445;
    public static final int STYLE_CATE_CHILD = 0x444446;
    private int style;
    private Object object;

    public MoreCateStyleBean(int style, Object object) {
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
