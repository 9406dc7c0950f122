package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;
import java.util.Map;

/**
 * Receives the full versions of restricted items, by section id. The sender calls
 * onItemsRetrieved; the receiver implements notifyItemsRetrieved (a lambda from Kotlin).
 */
public interface OnRetrieveFVItemsListener {

    void notifyItemsRetrieved(Map<String, List<GBItem>> items);

    /**
     * Only forwards. Overriding it instead of notifyItemsRetrieved breaks what a lambda receiver
     * expects.
     */
    default void onItemsRetrieved(Map<String, List<GBItem>> items) {
        notifyItemsRetrieved(items);
    }
}
