/*
 * Creates the SoundPodcastDetailFragment subclass used for the CLASSIC_GRENADINE content template.
 * newInstance puts the section id, the sound's id (not the sound itself), the text size, the
 * subsection index and the sound's page index into the arguments bundle, using the same keys as
 * the toolbar-up banner factory.
 */
package com.obvizo.v2.core.sounds.detail.fragments

import android.os.Bundle
import com.obvizo.v2.core.data.models.content.GBSound

/**
 * Podcast detail of the ToolbarSlideGrenadineFragment template, shown with the classic podcast detail page.
 */
class SoundPodcastDetailToolbarSlideGrenadineFragment : SoundPodcastDetailFragment() {

    companion object {
        fun newInstance(sectionId: String?, sound: GBSound, fontSize: Int, subsectionIndex: Int, indexSound: Int): SoundPodcastDetailToolbarSlideGrenadineFragment {
            val fragment = SoundPodcastDetailToolbarSlideGrenadineFragment()
            fragment.arguments = Bundle().apply {
                // sectionId may be null, and putString stores it as null.
                putString("section_id", sectionId)
                putString("sound_id", sound.id)
                putInt("text_size", fontSize)
                putInt("subsection_index", subsectionIndex)
                putInt("sound_index", indexSound)
            }
            return fragment
        }
    }
}
