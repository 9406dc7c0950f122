/*
 * Creates the SoundPodcastDetailFragment subclass the detail activity uses for every template
 * other than CLASSIC and CLASSIC_GRENADINE. newInstance stores the section id, the sound's id, the
 * text size, the subsection index and the page index as arguments, under the same keys as the
 * grenadine factory.
 */
package com.obvizo.v2.core.sounds.detail.fragments

import android.os.Bundle
import com.obvizo.v2.core.data.models.content.GBSound

/**
 * Podcast detail of the ToolbarUpBannerFragment template, shown with the classic podcast detail page.
 */
class SoundPodcastDetailToolbarUpBannerFragment : SoundPodcastDetailFragment() {

    companion object {
        fun newInstance(sectionId: String?, sound: GBSound, fontSize: Int, subsectionIndex: Int, indexSound: Int): SoundPodcastDetailToolbarUpBannerFragment {
            val fragment = SoundPodcastDetailToolbarUpBannerFragment()
            fragment.arguments = Bundle().apply {
                putString("section_id", sectionId)
                // Only the sound's id goes into the bundle, not the GBSound object.
                putString("sound_id", sound.id)
                putInt("text_size", fontSize)
                putInt("subsection_index", subsectionIndex)
                putInt("sound_index", indexSound)
            }
            return fragment
        }
    }
}
