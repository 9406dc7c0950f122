/*
 * Forwards the core's restricted-content requests to ContentV3Requests: one item by id and key, a
 * map of aggregated ids in sync or async form, and the filtering of accessible items.
 */
package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.classicV3.core.data.content.ContentV3Requests
import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ContentManager

/**
 * Restricted items through ContentV3Requests (the user's token opens them).
 */
class GBClassicV3ContentManager : IClassicV3ContentManager {

    override fun getOneRestrictedItemSync(itemId: String, itemKey: String, listener: OnRetrieveOneFVItemListener) {
        ContentV3Requests.getOneRestrictedItemSync(itemKey, itemId, listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getRestrictedItemsAggregateSync(aggregateItemsIdMap: Map<String?, List<String?>?>?, listener: OnRetrieveFVItemsListener?) {
        // A null map or listener makes the call return without any request, and no callback is
        // made.
        if (aggregateItemsIdMap != null && listener != null)
            // The cast only drops the nullable types and checks no entries, so a null key or id
            // list reaches ContentV3Requests as it is.
            ContentV3Requests.getRestrictedItemsSync(aggregateItemsIdMap as Map<String, List<String>>, listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getRestrictedItemsAggregateAsync(aggregateItemsIdMap: Map<String?, List<String?>?>?, listener: OnRetrieveFVItemsListener?) {
        if (aggregateItemsIdMap != null && listener != null)
            ContentV3Requests.getRestrictedItemsAsync(aggregateItemsIdMap as Map<String, List<String>>, listener)
    }

    override fun getAccessibleItems(items: List<GBItem>) = ContentV3Requests.getAccessibleItems(items)
}
