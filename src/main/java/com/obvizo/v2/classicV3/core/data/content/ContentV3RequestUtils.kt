/*
 * Builds the URL and query parameters for the restricted items aggregate request, turning a map of
 * section ids to item id lists into one comma-joined value per section.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.GBApplication
import com.obvizo.v2.data.Settings

object ContentV3RequestUtils {
    /**
     * Generate items aggregate url
     */
    fun getItemsAggregateUrl(): String {
        return String.format("https://api.contentplatform.example/front/restricted/items_aggregate/%s/", Settings.getWebzineid())
    }

    /**
     * Generate items aggregate params
     * @param aggregatedParams
     */
    fun getItemsAggregateParams(aggregatedParams: Map<String, List<String>>): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        for(sectionId in aggregatedParams.keys) {
            val ids = aggregatedParams[sectionId]
            val idsWithDelimiter = StringBuilder()
            // A null id list leaves an empty value, so the section key is still sent; for example
            // ["a","b"] becomes "a,b".
            ids?.let {
                for(index in it.indices) {
                    idsWithDelimiter.append(it[index])
                    if(index != it.lastIndex) {
                        idsWithDelimiter.append(",")
                    }
                }
            }
            params[sectionId] = idsWithDelimiter.toString()
            // Set inside the loop, so an empty input map never gets the local flag.
            if(GBApplication.isSandboxApp()) {
                params["local"] = "1"
            }
        }
        return params
    }
}
