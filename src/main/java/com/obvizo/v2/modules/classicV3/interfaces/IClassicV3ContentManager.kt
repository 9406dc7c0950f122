package com.obvizo.v2.modules.classicV3.interfaces

import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import com.obvizo.v2.core.data.models.content.GBItem

/**
 * Contract for fetching restricted items, one by id and key or many from a map of aggregate ids,
 * synchronously or asynchronously, with results sent to listeners. The single-item sync fetch may
 * throw InterruptedException. getAccessibleItems filters a given list.
 */
interface IClassicV3ContentManager {
    @Throws(InterruptedException::class)
    fun getOneRestrictedItemSync(itemId: String, itemKey: String, listener: OnRetrieveOneFVItemListener)
    fun getRestrictedItemsAggregateSync(aggregateItemsIdMap: Map<String?, List<String?>?>?, listener: OnRetrieveFVItemsListener?)
    fun getRestrictedItemsAggregateAsync(aggregateItemsIdMap: Map<String?, List<String?>?>?, listener: OnRetrieveFVItemsListener?)

    fun getAccessibleItems(items: List<GBItem>): List<GBItem>
}
