package com.obvizo.v2.core.common.music.utils;

/**
 * Receives the ICY metadata of a live stream (the latest entry is on air), or an error; an error that
 * leaves no items sets itemsNotRetrieved.
 */
public interface IMetadataListener {
    void onIceCastMetadata(MetadataList metadata);

    void onError(String message, boolean itemsNotRetrieved);
}
