package com.obvizo.v2.core.maps.detail.fragments

import com.obvizo.v2.core.data.models.content.GBMaps

/**
 * The "classic grenadine" detail of a place (bookmarks and search results): the classic place
 * detail, told apart by its class (the hosts give it no extra inset).
 */
class MapsDetailGrenadineFragment : MapsDetailFragment() {

    companion object {
        fun newInstance(sectionId: String?, maps: GBMaps, hasAdView: Boolean, index: Int): MapsDetailGrenadineFragment {
            val fragment = MapsDetailGrenadineFragment()
            // Reuses the parent factory's bundle, so both read the same argument keys. Only the
            // class differs.
            fragment.arguments = MapsDetailFragment.newInstance(sectionId, maps, hasAdView, index).arguments
            return fragment
        }
    }
}
