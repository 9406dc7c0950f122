package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.utils.SubscriptionUtils
import com.obvizo.v2.core.common.utils.ContentUtils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBItemFactory

import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object ContentV3Requests {
    private val TAG = ContentV3Requests::class.java.simpleName

    /**
     * Gets access the restricted items for the current logged user if any is logged
     * @param aggregatedParams a Map with section ids for keys and ids to request as values
     * @param fvItemsListener to give the downloaded items to
     */
    fun getRestrictedItemsSync(aggregatedParams: Map<String, List<String>>, fvItemsListener: OnRetrieveFVItemsListener) = runBlocking {
        val items = getRestrictedItemsAggregate(aggregatedParams)
        fvItemsListener.onItemsRetrieved(items)
    }

    /**
     * Gets access the restricted items for the current logged user if any is logged
     * @param aggregatedParams a Map with section ids for keys and ids to request as values
     * @param fvItemsListener to give the downloaded items to
     */
    fun getRestrictedItemsAsync(aggregatedParams: Map<String, List<String>>, fvItemsListener: OnRetrieveFVItemsListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val items = getRestrictedItemsAggregate(aggregatedParams)
            fvItemsListener.onItemsRetrieved(items)
        }
    }

    /**
     * Filters from a source list the accessible items for the current user
     * @param sourceList the list of items to filter
     * @return the filtered list with the accessible items for the user
     */
    fun getAccessibleItems(sourceList: List<GBItem>): List<GBItem> {
        // Stays empty unless the listener runs, so any path that skips the callback returns an
        // empty list instead of the source.
        var finalList: List<GBItem> = arrayListOf()
        val aggregationMapFromItems = ContentUtils.getAggregationMapFromItems(sourceList)
        if(aggregationMapFromItems.isNullOrEmpty()) {
            // If aggregation map is empty, it means that no section has restriction
            return sourceList
        }
        // This returns only after the listener has run, because runBlocking waits for it, so
        // finalList is already set when it is read below.
        getRestrictedItemsSync(aggregationMapFromItems,
            fvItemsListener = { parsedRestrictedItems ->
                val allRestrictedItems = ArrayList<GBItem>()
                val sectionIds = parsedRestrictedItems.keys
                sectionIds.forEach { sectionId ->
                    val sectionItems = parsedRestrictedItems[sectionId] ?: arrayListOf()
                    // Flattens all sections into one list, so the filter below matches restricted
                    // items without regard to which section they came from.
                    allRestrictedItems.addAll(sectionItems)
                }
                val filteredList = SubscriptionUtils.getRestrictedFilteredList(sourceList, allRestrictedItems)
                finalList = filteredList
            })
        return finalList
    }

    /**
     * Gets access to the restricted item for the current user
     * @param sectionId id of the section the item is in
     * @param itemId id of the item
     * @param fvItemListener to give the downloaded items to
     */
    @Throws(InterruptedException::class)
    fun getOneRestrictedItemSync(sectionId: String, itemId: String, fvItemListener: OnRetrieveOneFVItemListener) = runBlocking {
        val item = getOneRestrictedItemAggregate(sectionId, itemId)
        fvItemListener.onItemRetrieved(item)
    }

    /**
     * Downloads restricted items of several sections using the JWToken request
     * @param aggregatedParams a Map of section ids as key and item ids as values
     * @return Map of arraylist of downloaded items with section ids as keys
     */
    suspend fun getRestrictedItemsAggregate(aggregatedParams: Map<String, List<String>>) : Map<String, List<GBItem>> {
        // Every failure path returns this map, either empty or partly filled, and never throws, so
        // callers cannot tell a failure from an empty result.
        val buckets = HashMap<String, List<GBItem>>()
        try {
            val url = ContentV3RequestUtils.getItemsAggregateUrl()
            val params = ContentV3RequestUtils.getItemsAggregateParams(aggregatedParams)

            val result = ClassicUserV3AuthJWTRequests.get(url, params)

            // A non-2XX response is logged and yields an empty map rather than an exception.
            if(!result.is2XX()) {
                GBLog.e(TAG, "Restricted items download went wrong, HTTP code ${result.getHTTPCode()}")
                return buckets
            }

            val json = result.getJsonBody()
            val stat = json.optString("stat")
            // Any "stat" other than "ok" leaves every section out of the result, not just the ones
            // that failed.
            if("ok" == stat) {
                val sectionIds = aggregatedParams.keys
                // Sections are driven by the requested keys, not the response, so extra sections
                // in the JSON are ignored.
                sectionIds.forEach { sectionId ->
                    val sectionJson = json.optJSONObject(sectionId)
                    val itemIds = aggregatedParams[sectionId]
                    val items = LinkedList<GBItem>()
                    itemIds?.forEach { itemId ->
                        var item: GBItem? = null
                        try {
                            // A missing section or item in the JSON throws here and is logged, so
                            // only that one item is skipped and the rest of the section still
                            // loads.
                            item = GBItemFactory.createItem(sectionJson.getJSONObject(itemId))
                        } catch (e: Exception) {
                            GBLog.e(TAG, e.message, e)
                        }
                        if (item != null) {
                            items.add(item)
                            // Only items that parsed are cached for subscriptions.
                            SubscriptionCacheManager.saveItemForSubscriptions(item)
                        }
                    }
                    // A requested section always gets an entry when stat is "ok", even if it is
                    // empty because every item failed to parse.
                    buckets[sectionId] = items
                }
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Problem while downloading restricted items", e)
        }
        return buckets
    }

    /**
     * Downloads one restricted item with the JWToken request
     * @param sectionId
     * @param itemId
     * @return Restricted Item if downloaded, null otherwise
     */
    suspend fun getOneRestrictedItemAggregate(sectionId: String?, itemId: String?): GBItem? {
        var item: GBItem? = null
        if(!Utils.isStringValid(itemId) || !Utils.isStringValid(sectionId)) {
            // Ids are not valid
            return null
        }

        // Create map with expected parameter
        val apiParams: MutableMap<String, List<String>> = HashMap()
        // The null assertions hold because isStringValid rejected null ids above.
        apiParams[sectionId!!] = arrayListOf(itemId!!)

        // Fetch item
        val items = getRestrictedItemsAggregate(apiParams)

        // Try accessing the item
        if(!items.isEmpty()) {
            val sectionItems = items[sectionId]
            sectionItems?.let {
                // Only one id was requested for this section, so the first element is the only one
                // possible.
                item = it.firstOrNull()
            }
        }

        return item
    }
}
