/*
 * Binds a PlayerSound to a recycler cell that shows its title. On each refresh the title view
 * takes its width from the shared cellWidthLiveData and its text from either the section's live
 * title or the sound's title, falling back to the section title. The text is coloured by stream
 * type, and when the section setting allows it the title opens that section on tap. Per-section UI
 * parameters are built from a data string by getUIParameters.
 */
package com.obvizo.v2.core.common.music.ui.transversal.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.SoundStreamType
import com.obvizo.v2.core.common.music.ui.transversal.views.TransversalPlayerSoundTitleView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.live.fragments.LiveClassicFragment
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment
import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class TransversalPlayerSoundTitleIndicator(dataObject: PlayerSound, private val cellWidthLiveData: LiveData<Int>) :
    GBRecyclerViewIndicator<TransversalPlayerSoundTitleView, PlayerSound, TransversalPlayerSoundTitleView.TransversalPlayerMusicViewUIParams>(dataObject) {

    override fun getViewCell(context: Context?, group: ViewGroup?): TransversalPlayerSoundTitleView {
        return TransversalPlayerSoundTitleView(context)
    }

    override fun initCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<TransversalPlayerSoundTitleView>,
        uiParameters: TransversalPlayerSoundTitleView.TransversalPlayerMusicViewUIParams
    ) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }


    override fun refreshCell(
        gbRecyclerViewHolder: GBRecyclerViewHolder<TransversalPlayerSoundTitleView>,
        adapter: GBBaseRecyclerAdapter<*>,
        uiParameters: TransversalPlayerSoundTitleView.TransversalPlayerMusicViewUIParams,
        position: Int,
        count: Int
    ) {
        // While the LiveData holds no value the width is left as it is, so a recycled cell keeps
        // its earlier width.
        cellWidthLiveData.value?.let {
            gbRecyclerViewHolder.view.titleView.width = it
        }

        // A non-SOUND stream in a section whose service is not LIVEPLUS shows the live title. A
        // SOUND stream, or any stream in a LIVEPLUS section, shows the sound's own title. Both
        // branches fall back to the section title when the chosen string is not valid.
        if (objectData.soundStreamType != SoundStreamType.SOUND && Settings.getGbsettingsSectionsService(uiParameters.mSectionId) != SettingsConstants.Service.LIVEPLUS) {
            val liveTitle = Settings.getGbsettingsSectionsLivetitle(uiParameters.mSectionId)
            gbRecyclerViewHolder.view.titleView.text = if (!Utils.isStringValid(liveTitle)) Settings.getGbsettingsSectionsTitle(uiParameters.mSectionId) else liveTitle
        } else {
            objectData.title.let {
                gbRecyclerViewHolder.view.titleView.text = if (!Utils.isStringValid(it)) Settings.getGbsettingsSectionsTitle(uiParameters.mSectionId) else it
            }
        }

        // Only SOUND and LIVE streams set a colour. Any other stream type keeps the colour the
        // view already had.
        if (objectData.soundStreamType == SoundStreamType.SOUND) {
            gbRecyclerViewHolder.view.titleView.setTextColor(Settings.getGbsettingsSectionDetailPlayertintcolor(uiParameters.mSectionId))
        } else if(objectData.soundStreamType == SoundStreamType.LIVE){
            gbRecyclerViewHolder.view.titleView.setTextColor(Settings.getGbsettingsSectionsMiniplayertintcolor(uiParameters.mSectionId))
        }

        val gbsettingsSectionsMiniPlayerEnableclicktosection = Settings.getGbsettingsSectionsMiniPlayerEnableclicktosection(uiParameters.mSectionId)
        if (gbsettingsSectionsMiniPlayerEnableclicktosection) {
            // The foreground screen is checked again at each tap, and the section is opened from
            // whatever activity is in the foreground at that moment.
            gbRecyclerViewHolder.view.titleView.setOnClickListener {
                if(shouldOpenSection()) { GBLinkNavigationController.openSectionNavigation(GBApplication.getForegroundActivity(), uiParameters.mSectionId) }
            }
        }
    }

    override fun getUIParameters(data: String): TransversalPlayerSoundTitleView.TransversalPlayerMusicViewUIParams {
        // A new params object is generated from the data string on every call.
        return TransversalPlayerSoundTitleView.TransversalPlayerMusicViewUIParams().generateParameters(data)
    }


    // The section is not opened while a sound or live screen is already displayed
    private fun shouldOpenSection() : Boolean {
        // Only the activity's top-level supportFragmentManager fragments are scanned, not their
        // child fragments. If the foreground activity is not a FragmentActivity, or is null, the
        // section may be opened.
        val foregroundActivity =  GBApplication.getForegroundActivity()

        if (foregroundActivity is FragmentActivity) {
            val fragments = foregroundActivity.supportFragmentManager.fragments

            for (fragment in fragments) {
                if(fragment is SoundBaseListFragment || fragment is SoundListPagerFragment || fragment is BaseSoundDetailFragment || fragment is LiveClassicFragment){
                    return false
                }
            }
        }

        return true
    }
}
