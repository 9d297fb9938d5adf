/*
 * A plain holder with a getter and setter for each of its three fields; nothing here checks that
 * color is well formed.
 */
package com.ch999.jiujibase.data;

/**
 * A run of styled text: its content, colour ("#RRGGBB") and whether it is drawn bigger.
 */
public class TextAttributeBean {
    private String content;
    private String color;
    /**
     * False by default, which means normal size.
     */
    private boolean bigger;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isBigger() {
        return bigger;
    }

    public void setBigger(boolean bigger) {
        this.bigger = bigger;
    }
}
