/*
 * Reads four margin sides from a settings JSON node into the inherited GBMargin fields, with an
 * optional second node consulted only when the first is null.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.data.models.GBMargin
import com.obvizo.v2.data.Settings

class GBSettingsMargin(fallbackNode: JsonNode?, defaultHighNode: JsonNode?, private val convertDpToPx: Boolean) :
    GBMargin() {

    constructor(node: JsonNode?, convertDpToPx: Boolean) : this(node, null, convertDpToPx)

    init {
        (fallbackNode ?: defaultHighNode)?.let {
            marginLeft = Settings.getDimension(it, "left", 0, convertDpToPx)
            marginTop = Settings.getDimension(it, "top", 0, convertDpToPx)
            marginRight = Settings.getDimension(it, "right", 0, convertDpToPx)
            marginBottom = Settings.getDimension(it, "bottom", 0, convertDpToPx)
        }
    }

}
