package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A "contentSource" node of the settings: where the items of a section, subsection or widget come
 * from. Keys: "url" (the items request, may hold the [SORT] and [GROUP] tokens), "perPage" (items
 * per page, sent as "limit") and "useGeoloc" (items around the user's location). A key the node
 * lacks is taken from the default source given, e.g. a subsection falls back on its section.
 */
public class GBContentSource {

    private static final String KEY_URL = "url";
    private static final String KEY_PER_PAGE = "perPage";
    private static final String KEY_USE_GEOLOC = "useGeoloc";

    public static final String LIMIT_PARAM = "limit";
    public static final String PAGE_PARAM = "page";

    private final JsonNode mNode;
    private final GBContentSource mDefaultSource;
    /**
     * A perpage forced by the caller (e.g. a widget showing a fixed number of items), -1 if none.
     */
    private int mForcedPerpage = -1;

    public GBContentSource(JsonNode node) {
        this(node, null);
    }

    public GBContentSource(JsonNode node, GBContentSource defaultSource) {
        mNode = node;
        mDefaultSource = defaultSource;
    }

    private boolean hasKey(String key) {
        return mNode != null && mNode.has(key) && !mNode.get(key).isNull();
    }

    public String getUrl() {
        if (hasKey(KEY_URL) && mNode.get(KEY_URL).asText().length() != 0) {
            return mNode.get(KEY_URL).asText();
        }
        return mDefaultSource != null ? mDefaultSource.getUrl() : null;
    }

    public boolean isValid() {
        final String url = getUrl();
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public boolean hasPerpageValue() {
        return mForcedPerpage > 0 || hasKey(KEY_PER_PAGE)
                || (mDefaultSource != null && mDefaultSource.hasPerpageValue());
    }

    public void setPerpageValue(int perpage) {
        mForcedPerpage = perpage;
    }

    /**
     * Items per page, -1 when the source leaves it to the server.
     */
    public int getPerpageValue() {
        if (mForcedPerpage > 0) {
            return mForcedPerpage;
        }
        if (hasKey(KEY_PER_PAGE)) {
            return mNode.get(KEY_PER_PAGE).asInt(-1);
        }
        return mDefaultSource != null ? mDefaultSource.getPerpageValue() : -1;
    }

    public boolean useGeoloc() {
        if (hasKey(KEY_USE_GEOLOC)) {
            return mNode.get(KEY_USE_GEOLOC).asBoolean(false);
        }
        return mDefaultSource != null && mDefaultSource.useGeoloc();
    }

    /**
     * The url of the first page, with the perpage as "limit"; the [SORT] and [GROUP] tokens are
     * left for the caller. Empty when the source has no url.
     */
    public String getRequestString() {
        final String url = getUrl();
        if (url == null) {
            return "";
        }
        final int perpage = getPerpageValue();
        if (perpage > 0 && !url.matches(".*[?&]" + LIMIT_PARAM + "=.*")) {
            return url + (url.contains("?") ? "&" : "?") + LIMIT_PARAM + "=" + perpage;
        }
        return url;
    }

    /**
     * The request with the default sorting (the [SORT] token emptied).
     */
    public String getRequestStringWithSortReplacement() {
        return getRequestString().replace("[SORT]", "");
    }

    /**
     * The "params" node of the source as texts (e.g. "category_index"), over those of the default
     * source.
     */
    public Map<String, Object> getParams() {
        final Map<String, Object> params = mDefaultSource != null ? mDefaultSource.getParams() : new HashMap<String, Object>();
        if (hasKey("params")) {
            for (Iterator<Map.Entry<String, JsonNode>> it = mNode.get("params").fields(); it.hasNext(); ) {
                final Map.Entry<String, JsonNode> entry = it.next();
                params.put(entry.getKey(), entry.getValue().asText());
            }
        }
        return params;
    }
}
