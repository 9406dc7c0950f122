/*
 * Keeps each restricted item's JSON text in "<id>.json" inside a folder per subscription, and
 * rebuilds items from it through GBItemFactory.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBItemFactory
import org.json.JSONObject
import java.io.File

/**
 * The restricted items of one subscription kept on disk (one JSON file per item id).
 */
class SubscriptionItemsDiskCache(folder: String, subscriptionId: String) : DiskCache("$folder/$subscriptionId") {

    val subscriptionDir: File? get() = File(path)

    fun saveGBItem(item: GBItem) {
        // An item without JSON text is skipped silently and writes no file.
        item.itemJsonString?.let { saveText(it, item.id + ".json") }
    }

    /**
     * A missing file and JSON that fails to parse or build both yield null.
     */
    fun getGBItemById(itemId: String): GBItem? =
        getText("$itemId.json")?.let { try { GBItemFactory.createItem(JSONObject(it)) } catch (e: Exception) { null } }

    fun deleteGBItemWithId(itemId: String) {
        remove("$itemId.json")
    }
}
