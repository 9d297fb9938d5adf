/*
 * A mutable data holder with paired getters and setters for type and four strings; it does no
 * layout itself.
 */
package com.ch999.jiujibase.data;

/**
 * A small tag shown next to a price or a menu entry. type decides how text, prefix, suffix and
 * exStr are laid out.
 */
public class HintTag {
    /**
     * An int with no named values here, so an unset type reads as 0.
     */
    private int type;
    private String text;
    private String prefix;
    private String suffix;
    /**
     * Null when unset, like the other strings; the holder applies no defaults.
     */
    private String exStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getExStr() {
        return exStr;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }
}
