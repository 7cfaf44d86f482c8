package com.iflytek.ichang.utils;

import java.util.HashMap;
import java.util.Map;

/** Process-wide in-memory cache of objects by key (user address, third-party user ...). */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Object> cache = new HashMap<String, Object>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }

    public synchronized void clear() {
        cache.clear();
    }

    public synchronized Object remove(String key) {
        return cache.remove(key);
    }
}
