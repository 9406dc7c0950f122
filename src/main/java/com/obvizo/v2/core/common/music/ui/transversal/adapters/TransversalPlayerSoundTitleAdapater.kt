package com.obvizo.v2.core.common.music.ui.transversal.adapters

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.ui.transversal.indicators.TransversalPlayerSoundTitleIndicator

/**
 * The titles of the mini player's playlist, one page each (swiped to change the sound).
 */
class TransversalPlayerSoundTitleAdapater(context: Context?, sectionId: String?, private val cellWidth: LiveData<Int>) :
    GBBaseRecyclerAdapter<PlayerSound>(context, GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build(), sectionId) {

    override fun addListData(items: MutableList<PlayerSound>?, clear: Boolean) {
        val indicators = items.orEmpty().map { TransversalPlayerSoundTitleIndicator(it, cellWidth) as GBRecyclerViewIndicator<*, *, *> }
        addGBListIndicators(indicators, clear)
    }
}
