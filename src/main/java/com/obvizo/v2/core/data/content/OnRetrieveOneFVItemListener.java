package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * Receives the full version of one restricted item (null when it could not be had).
 */
public interface OnRetrieveOneFVItemListener {

    /**
     * item may be null; check it before use.
     */
    void onItemRetrieved(GBItem item);
}
