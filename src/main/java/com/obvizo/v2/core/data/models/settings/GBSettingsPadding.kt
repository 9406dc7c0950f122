package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.data.models.GBPadding
import com.obvizo.v2.data.Settings

/**
 * Paddings of a settings node {"left", "top", "right", "bottom"}: the first node when not null,
 * else the second; a side missing is 0.
 */
class GBSettingsPadding(fallbackNode: JsonNode?, defaultHighNode: JsonNode?, convertDpToPx: Boolean) : GBPadding {

    override val paddingLeft: Int
    override val paddingTop: Int
    override val paddingRight: Int
    override val paddingBottom: Int

    init {
        // The first node is taken whole whenever it is present, so a side it lacks is 0 and is not
        // read from defaultHighNode.
        val node = fallbackNode ?: defaultHighNode
        // With both nodes null, every side is 0.
        paddingLeft = if (node != null) Settings.getDimension(node, "left", 0, convertDpToPx) else 0
        paddingTop = if (node != null) Settings.getDimension(node, "top", 0, convertDpToPx) else 0
        paddingRight = if (node != null) Settings.getDimension(node, "right", 0, convertDpToPx) else 0
        paddingBottom = if (node != null) Settings.getDimension(node, "bottom", 0, convertDpToPx) else 0
    }
}
