/*
 * Keeps one disk-backed item cache per subscription id, in two parallel sets: regular items under
 * the sandbox "items" directory and favorites under "favorites". setSubscriptions reconciles both
 * sets with the user's current subscription list. It creates caches for new ids and deletes the
 * directories and map entries of dropped ones. Save methods write an item into the caches of
 * subscriptions that both the item offers and the user holds. Lookups scan a given subscription
 * list in order, and bulk reads fall back to DataManager's cache when no subscription cache has
 * the item.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItem
import java.io.File

object SubscriptionCacheManager {
    /**
     * Regular item caches keyed by subscription id; entries are added only by setupSubscription
     * and removed only by setSubscriptions or removeSubscriptionsCache.
     */
    private val subscriptionMap = HashMap<String, SubscriptionItemsDiskCache>()
    /**
     * Favorites counterpart of subscriptionMap, filled and pruned alongside it by
     * setupSubscriptions and setSubscriptions but rooted in a separate "favorites" base directory.
     */
    private val favoritesCacheSubscription = HashMap<String, SubscriptionItemsDiskCache>()

    /**
     * A null or empty list wipes every cache directory and both maps; otherwise both maps end up
     * holding exactly the list's ids accepted by Utils.isStringValid. For maps holding A and B and
     * a list of B and C, C gets new caches, A's directories are deleted and A's entries removed,
     * and B is untouched.
     */
    fun setSubscriptions(subscriptions: List<String>?) {
        if (subscriptions == null || subscriptions.isEmpty()) {
            removeSubscriptionsCache()
            removeFavoriteSubscriptionsCache()
        } else {
            // keys is a live view, not a copy, so it also shows ids added by setupSubscriptions
            // below; those are in the list and so are never removed.
            val currentSubscriptions = subscriptionMap.keys
            val currentFAvoriteSubscriptions = favoritesCacheSubscription.keys
            setupSubscriptions(subscriptions)
            // Drop the caches of subscriptions the user no longer has
            val subscriptionsToRemove = ArrayList<String>()
            for (currentSubscription in currentSubscriptions) {
                if (!subscriptions.contains(currentSubscription)) {
                    removeSubscriptionCache(currentSubscription)
                    subscriptionsToRemove.add(currentSubscription)
                }
            }
            // Entries are removed only after the loop over the live key view ends, since removing
            // during that iteration would throw ConcurrentModificationException;
            // removeSubscriptionCache itself only deletes the directory.
            for (currentSubscription in subscriptionsToRemove) {
                subscriptionMap.remove(currentSubscription)
            }
            val favoriteSubscriptionsToRemove = ArrayList<String>()
            for (currentFavoriteSubscription in currentFAvoriteSubscriptions) {
                if (!subscriptions.contains(currentFavoriteSubscription)) {
                    removeFavoriteSubscriptionCache((currentFavoriteSubscription))
                    favoriteSubscriptionsToRemove.add(currentFavoriteSubscription)
                }
            }
            for (currentSubscription in favoriteSubscriptionsToRemove) {
                favoritesCacheSubscription.remove(currentSubscription)
            }
        }
    }

    /**
     * Null is ignored; each id gets both a regular and a favorites cache, and ids already cached
     * keep their existing instance.
     */
    fun setupSubscriptions(userSubscriptions: List<String>?) {
        if (userSubscriptions != null) {
            for (subscription in userSubscriptions) {
                setupSubscription(subscription)
                setupFavoriteSubscription(subscription)
            }
        }
    }

    /**
     * Creates the cache object only; ids rejected by Utils.isStringValid and ids already present
     * are skipped.
     */
    fun setupSubscription(subscriptionId: String) {
        if (Utils.isStringValid(subscriptionId)) {
            val existingCache = subscriptionMap[subscriptionId]
            if (existingCache == null) {
                subscriptionMap[subscriptionId] =
                    SubscriptionItemsDiskCache("${GBApplication.getSandboxDirPrefix()}items", subscriptionId)
            }
        }
    }

    fun getSubscriptionCache(subscriptionId: String): SubscriptionItemsDiskCache? {
        return if (subscriptionMap.containsKey(subscriptionId)) {
            subscriptionMap[subscriptionId]
        } else {
            null
        }
    }

    /**
     * Deletes the subscription's directory tree from disk but leaves the map entry, so callers
     * must remove it; the result is false in every case.
     */
    fun removeSubscriptionCache(subscriptionId: String): Boolean {
        if (subscriptionMap.containsKey(subscriptionId)) {
            val cache = subscriptionMap[subscriptionId]
            if (cache?.subscriptionDir != null) {
                deleteFileOrFolder(subscriptionMap[subscriptionId]!!.subscriptionDir!!)
            }
        }
        return false
    }

    /**
     * Deletes each directory while iterating, then clears the map in one step so the key view is
     * not modified during the loop.
     */
    fun removeSubscriptionsCache() {
        val currentSubscriptions = subscriptionMap.keys
        for (currentSubscription in currentSubscriptions) {
            removeSubscriptionCache(currentSubscription)
        }
        subscriptionMap.clear()
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete does not remove
     * a non-empty directory. listFiles returns null on an I/O error, which skips the children, and
     * failed deletes are not reported.
     */
    private fun deleteFileOrFolder(fileOrfolder: File) {
        if (fileOrfolder.isDirectory) {
            fileOrfolder.listFiles()?.forEach {
                deleteFileOrFolder(it)
            }
        }
        fileOrfolder.delete()
    }

    fun saveItemForSubscriptions(gbItem: GBItem) {
        // The selector store is cast to UserV3AppStoreSelector, which throws ClassCastException
        // for any other store type; without user subscriptions nothing is saved.
        val userSubscriptions = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).getUserSubscriptions()
            ?: return
        val availableSubscriptions = gbItem.availableSubscriptions
        // Saves only into the intersection: an item available in A and B for a user holding B and
        // C goes into B's cache only, and a subscription without a cache object is skipped.
        for (subscription in availableSubscriptions) {
            if (userSubscriptions.contains(subscription)) {
                getSubscriptionCache(subscription)?.saveGBItem(gbItem)
            }
        }
    }

    private fun getItemFromSubscription(itemId: String, subscriptionId: String): GBItem? {
        return getSubscriptionCache(subscriptionId)?.getGBItemById(itemId)
    }

    /**
     * Returns the first hit in list order, so an item cached under several subscriptions comes
     * from the earliest one listed; a null or empty list gives null.
     */
    fun getItemFromSubscriptionList(itemId: String, subscriptionList: List<String>?): GBItem? {
        var gbItem: GBItem? = null
        if (subscriptionList != null && subscriptionList.isNotEmpty()) {
            for (subscription in subscriptionList) {
                val itemFromSubscription = getItemFromSubscription(itemId, subscription)
                if(itemFromSubscription != null) {
                    gbItem = itemFromSubscription
                    break
                }
            }
        }
        return gbItem
    }

    /**
     * Output follows itemsIds order and drops ids found nowhere: for ids x, y and z, with x in a
     * subscription cache, y only in DataManager and z in neither, the result is x and y. Repeated
     * ids give repeated items.
     */
    fun getAccessibleItemsFromCache(itemsIds: List<String>, subscriptionList: List<String>?): List<GBItem> {
        val accessibleItems = ArrayList<GBItem>()
        for (id in itemsIds) {
            val subscribedItem = getItemFromSubscriptionList(id, subscriptionList)
            // DataManager is consulted only on a subscription miss, so a subscription copy always
            // wins.
            val cachedItem = if(subscribedItem == null) DataManager.instance().getItemByIdInCache(id) else null
            val item = subscribedItem ?: cachedItem
            if (item != null) accessibleItems.add(item)
        }
        return accessibleItems
    }

    /**
     * Same rules as setupSubscription, under the favorites base directory.
     */
    fun setupFavoriteSubscription(subscriptionId: String) {
        if (Utils.isStringValid(subscriptionId)) {
            val existingCache = favoritesCacheSubscription[subscriptionId]
            if (existingCache == null) {
                favoritesCacheSubscription[subscriptionId] =
                    SubscriptionItemsDiskCache(
                        "${GBApplication.getSandboxDirPrefix()}favorites",
                        subscriptionId
                    )
            }
        }
    }

    fun getFavoriteSubscriptionCache(subscriptionId: String): SubscriptionItemsDiskCache? {
        return if (favoritesCacheSubscription.containsKey(subscriptionId)) {
            favoritesCacheSubscription[subscriptionId]
        } else {
            null
        }
    }

    /**
     * Like removeSubscriptionCache: deletes the favorites directory, keeps the entry and returns
     * false.
     */
    fun removeFavoriteSubscriptionCache(subscriptionId: String): Boolean {
        if (favoritesCacheSubscription.containsKey(subscriptionId)) {
            val cache = favoritesCacheSubscription[subscriptionId]
            if (cache?.subscriptionDir != null) {
                deleteFileOrFolder(favoritesCacheSubscription[subscriptionId]!!.subscriptionDir!!)
            }
        }
        return false
    }

    fun removeFavoriteSubscriptionsCache() {
        val currentFavoriteSubscriptions = favoritesCacheSubscription.keys
        for (currentFavoriteSubscription in currentFavoriteSubscriptions) {
            removeFavoriteSubscriptionCache(currentFavoriteSubscription)
        }
        favoritesCacheSubscription.clear()
    }

    /**
     * Same intersection rule as saveItemForSubscriptions, writing to favorites caches instead.
     */
    fun saveItemForFavoriteSubscriptions(gbItem: GBItem) {
        val userSubscriptions = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).getUserSubscriptions()
            ?: return
        val availableSubscriptions = gbItem.availableSubscriptions
        for (subscription in availableSubscriptions) {
            if (userSubscriptions.contains(subscription)) {
                getFavoriteSubscriptionCache(subscription)?.saveGBItem(gbItem)
            }
        }
    }

    /**
     * Unlike saving, deletion ignores the item's availableSubscriptions and tries the favorites
     * cache of every user subscription, since only the id is known.
     */
    fun removeItemFromFavoriteSubscriptions(itemId: String) {
        val userSubscriptions = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).getUserSubscriptions()
            ?: return
        for (subscription in userSubscriptions) {
            getFavoriteSubscriptionCache(subscription)?.deleteGBItemWithId(itemId)
        }
    }

    private fun getItemFromFavoriteSubscription(itemId: String, subscriptionId: String): GBItem? {
        return getFavoriteSubscriptionCache(subscriptionId)?.getGBItemById(itemId)
    }

    /**
     * First favorites hit in list order; a null or empty list yields null.
     */
    fun getFavoriteItemFromSubscriptionList(
        itemId: String,
        subscriptionList: List<String>?
    ): GBItem? {
        var gbItem: GBItem? = null
        if (subscriptionList != null && subscriptionList.isNotEmpty()) {
            for (subscription in subscriptionList) {
                val itemFromSubscription = getItemFromFavoriteSubscription(itemId, subscription)
                if(itemFromSubscription != null) {
                    gbItem = itemFromSubscription
                    break
                }
            }
        }
        return gbItem
    }

    fun getAccessibleItemsFromFavoriteCache(
        itemsIds: List<String>,
        subscriptionList: List<String>?
    ): List<GBItem> {
        val accessibleItems = ArrayList<GBItem>()
        for (id in itemsIds) {
            val subscribedItem = getFavoriteItemFromSubscriptionList(id, subscriptionList)
            // Falls back to DataManager's favorites lookup only on a miss; ids found in neither
            // place are left out.
            val cachedItem = if(subscribedItem == null) DataManager.instance().getFavoriteItemByIdInCache(id) else null
            val item = subscribedItem ?: cachedItem
            if (item != null) accessibleItems.add(item)
        }
        return accessibleItems
    }
}
