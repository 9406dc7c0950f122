package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A "commerceSource" node of the settings: the shop collection a commerce section shows
 * ("collectionId").
 */
public class GBCommerceSource {

    private final JsonNode mNode;

    public GBCommerceSource(JsonNode node) {
        mNode = node;
    }

    /**
     * The collection id, 0 when the node has none.
     */
    public long getCollectionId() {
        if (mNode == null || !mNode.has("collectionId")) {
            return 0;
        }
        return mNode.get("collectionId").asLong(0);
    }
}
