/*
 * Builds the widget's playlist from loaded content items, keeping only full-version sounds
 * converted to player sounds, with an optional cap that subclasses switch on.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders

import android.content.Context
import com.obvizo.v2.core.common.music.GBSoundDataParser
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetLoaderContent
import kotlin.math.min

abstract class WidgetLoaderPodcastBase(
    private val context: Context,
    val widgetId: String,
    private val listener: WidgetLoader.WidgetLoaderListener
) : WidgetLoaderContent(context, widgetId, listener) {

    protected val widgetPlaylist = arrayListOf<PlayerSound>()

    override fun createGBWidgetItemsFromDataList(items: MutableList<GBItem>?) {
        // Cleared before the null check, so a null list leaves an empty playlist.
        widgetPlaylist.clear()
        items?.let {
            val maxIndex = if (hasLimitedWidgetItems()) mNbItems else it.size
            // min keeps subList in range: a cap of 5 with 3 items takes indices 0 to 2. The cap is
            // applied before filtering, so fewer sounds may remain.
            val list = it.subList(0, min(it.size, maxIndex))
            for (widgetGbItem in list) {
                if (widgetGbItem is GBSound) {
                    if (widgetGbItem.isFullVersion) {
                        val playerSound = GBSoundDataParser.parseGBSoundToGBPlayerSound(widgetGbItem)
                        widgetPlaylist.add(playerSound)
                    }
                }
            }
        }
    }

    /**
     * True makes mNbItems cap how many items are read.
     */
    abstract fun hasLimitedWidgetItems(): Boolean

}
