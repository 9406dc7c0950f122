package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.utils.IceCastMetadata
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.data.models.content.GBSoundCloud
import com.obvizo.v2.data.Settings

/**
 * Turns the app's sound items, a live section and the live stream's ICY metadata into player sounds.
 */
object GBSoundDataParser {

    /** The live stream of the section as a one-sound playlist (the sound's id is the section id). */
    fun createLiveRadioPlaylist(sectionId: String): ArrayList<PlayerSound> {
        val liveTitle = Settings.getGbsettingsSectionsLivetitle(sectionId)
        // Falls back to the section title when the live title is not a valid string.
        val title = if (Utils.isStringValid(liveTitle)) liveTitle else Settings.getGbsettingsSectionsTitle(sectionId)
        val thumbnail = Settings.getGbsettingsSectionsLivedefaultthumbImageUrl(sectionId)
        // The url is the section's Android stream url, and the default live thumbnail serves as
        // both the small and the large image; a live sound has no author.
        return arrayListOf(PlayerSound(sectionId, title, null, Settings.getGbsettingsSectionsStreamurlandroid(sectionId), thumbnail, thumbnail, SoundStreamType.LIVE))
    }

    /** The sound item played from its download url. */
    fun parseGBSoundToGBPlayerSound(sound: GBSound): PlayerSound =
        PlayerSound(sound.id, sound.title, sound.author, sound.downloadUrl, sound.thumbnail, sound.largeThumbnail, SoundStreamType.SOUND)

    /**
     * A null list gives an empty playlist, not null.
     */
    fun parseListGBSoundToPlaylist(sounds: List<GBSound>?): List<PlayerSound> =
        sounds?.map { parseGBSoundToGBPlayerSound(it) } ?: emptyList()

    /** SoundCloud sounds play like the other sounds, from their download url. */
    fun parseListGBSoundCloudToPlaylist(sounds: List<GBSoundCloud>?): List<PlayerSound> =
        sounds?.map { parseGBSoundToGBPlayerSound(it) } ?: emptyList()

    /** The songs of the live history (the last one on air), each known by its stream title. */
    fun parseListIceCastMetadataToPlaylist(items: List<IceCastMetadata>): ArrayList<PlayerSound> =
        ArrayList(items.map { PlayerSound(it.streamTitle, it.streamTitle, it.artist, null, it.coverartUrl, it.coverartUrl, SoundStreamType.LIVE) })
}
