package com.obvizo.v2.core.common.music

/**
 * Play options of the current playlist (section detail settings autoplay and loop).
 */
data class PlaylistOptions(val autoplay: Boolean = false, val loop: Boolean = false)
