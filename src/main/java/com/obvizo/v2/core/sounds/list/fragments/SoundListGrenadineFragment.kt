package com.obvizo.v2.core.sounds.list.fragments

import android.content.Context
import android.view.View
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.sounds.list.adapters.SoundListClassicRecyclerAdapter

/**
 * Sound list of the grenadine template (its cells are the classic ones: no grenadine sound cell is in the app).
 */
class SoundListGrenadineFragment : SoundBaseListFragment() {

    override fun generateAdapter(context: Context?, sectionId: String?): GBBaseRecyclerAdapter<*> = SoundListClassicRecyclerAdapter(context, sectionId)

    override fun processOnCellClick(view: View?, viewIndicator: GBRecyclerViewIndicator<*, *, *>?, position: Int) {
        val index = getmItemsList().indexOf(viewIndicator?.objectData)
        if (index >= 0) {
            startActivity(NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), index, activity, null, mSubsectionIndex))
            NavigationAnimationUtils.overrideForwardAnimation(activity, mSectionId)
        }
    }

    companion object {
        fun newInstance(sectionId: String, subsectionIndex: Int): SoundListGrenadineFragment =
            SoundListGrenadineFragment().apply { createBundle(sectionId, subsectionIndex) }
    }
}
