/*
 * Both fields are set once in the constructor and only read back; Statistics.onCreate folds a list
 * of these into a key to value map.
 */
package com.ch999.statistics;

/**
 * One key/value parameter of a recorded page.
 */
public class ParaData {
    private String key;
    private String value;

    public ParaData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
