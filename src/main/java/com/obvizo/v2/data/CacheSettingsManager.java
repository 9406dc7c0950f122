package com.obvizo.v2.data;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of settings nodes that take a long walk to compute (e.g. merged designs),
 * stored under a key and emptied whenever the settings are reloaded.
 */
public class CacheSettingsManager {

    private static CacheSettingsManager sInstance;

    private final ConcurrentHashMap<String, JsonNode> mCache = new ConcurrentHashMap<>();

    /**
     * Synchronized so two threads calling at once still share one cache.
     */
    public static synchronized CacheSettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheSettingsManager();
        }
        return sInstance;
    }

    private CacheSettingsManager() {
    }

    /**
     * The node stored under the key, or null.
     */
    public JsonNode getCacheKeyNode(String key) {
        // ConcurrentHashMap throws on a null key, so null gets null back.
        return key != null ? mCache.get(key) : null;
    }

    /**
     * Stores the node under the key; a null key or node is not stored.
     */
    public void putJsonNodeOnCache(String key, JsonNode node) {
        // ConcurrentHashMap rejects null keys and values. Nulls are skipped rather than thrown.
        if (key != null && node != null) {
            mCache.put(key, node);
        }
    }

    public void cleanCache() {
        mCache.clear();
    }
}
