/*
 * Holds one key string and one value string with plain accessors; both stay null until set.
 */
package com.ch999.product.Data;

public class KeyValueEntity {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
