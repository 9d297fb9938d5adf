/*
 * Immutable holder for one cached text value, returned by RxCache.getCache.
 */
package com.gardevex.mylib.RxTools.cache;

/**
 * A cached value as RxCache hands it back.
 */
public class CacheEntity {
    private final String value;

    public CacheEntity(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
