/*
 * Wraps ACache and adds a fixed prefix to every key, keeping these entries apart from other keys
 * in the same ACache. Values are stored as text and read back wrapped in CacheEntity.
 */
package com.gardevex.mylib.RxTools.cache;

import android.content.Context;

import com.gardevex.mylib.utils.ACache;

/**
 * A key-value cache of response texts and settings, stored through ACache.
 */
public class RxCache {
    private static final String PREFIX = "rxcache_";
    private final ACache cache;

    private RxCache(Context context) {
        cache = ACache.get(context);
    }

    public static RxCache get(Context context) {
        return new RxCache(context);
    }

    /** Stores the value's text under the key. */
    public void put(String key, Object value) {
        // String.valueOf stores any object as its toString text and a null value as the text
        // "null".
        cache.put(PREFIX + key, String.valueOf(value));
    }

    /** The entry for the key, or null when nothing is stored. */
    public CacheEntity getCache(String key) {
        String value = cache.getAsString(PREFIX + key);
        return value == null ? null : new CacheEntity(value);
    }
}
