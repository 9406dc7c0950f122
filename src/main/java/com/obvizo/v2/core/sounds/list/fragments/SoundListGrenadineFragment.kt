/*
 * Shows the grenadine template's sound list with the classic sound adapter, keeps the refresh on
 * player events from SoundBaseListFragment, and opens the sound detail screen when a cell is
 * tapped. newInstance fills the fragment arguments through createBundle with the section id and
 * subsection index. onCreateView and processOnCellClick then read mSectionId and mSubsectionIndex.
 * The template margins are applied once the base class has built the view.
 */
package com.obvizo.v2.core.sounds.list.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.sounds.list.adapters.SoundListClassicRecyclerAdapter
import com.obvizo.v2.data.Settings

/**
 * Sound list of the grenadine template (its cells are the classic ones: no grenadine sound cell is in the app).
 */
class SoundListGrenadineFragment : SoundBaseListFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class builds the view first, then the section margins are applied, and the view
        // it returned is passed on unchanged.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The list starts under the navbar and the category band (mUnderNavbarHeight)
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
            Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true)
        return view
    }

    /**
     * The classic sound adapter is reused for this template.
     */
    override fun generateAdapter(context: Context?, sectionId: String?): GBBaseRecyclerAdapter<*> = SoundListClassicRecyclerAdapter(context, sectionId)

    override fun processOnCellClick(view: View?, viewIndicator: GBRecyclerViewIndicator<*, *, *>?, position: Int) {
        // The index is found from the tapped item's data in getmItemsList(), the same list the
        // detail screen receives. A null indicator or data missing from the list gives -1, and
        // nothing opens.
        val index = getmItemsList().indexOf(viewIndicator?.objectData)
        if (index >= 0) {
            startActivity(NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), index, activity, null, mSubsectionIndex))
            // The forward transition is chosen from the section id and is set right after
            // startActivity.
            NavigationAnimationUtils.overrideForwardAnimation(activity, mSectionId)
        }
    }

    companion object {
        fun newInstance(sectionId: String, subsectionIndex: Int): SoundListGrenadineFragment =
            SoundListGrenadineFragment().apply { createBundle(sectionId, subsectionIndex) }
    }
}
