/*
 * Each builder returns a new map of text stats parameters. A null sound, next sound or section id
 * yields empty strings in place of its values, so every key is always present.
 */
package com.obvizo.v2.core.common.utils

import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.data.Settings

/**
 * Parameters of the audio and live events sent to the stats.
 */
object SoundStatsUtils {

    fun buildAudioStatusLog(sound: PlayerSound?, position: String, percentage: String, duration: String): HashMap<String, String> =
        hashMapOf(
            "audio_id" to (sound?.id ?: ""),
            "audio_title" to (sound?.title ?: ""),
            "audio_position" to position,
            "audio_percentage" to percentage,
            "audio_duration" to duration
        )

    /**
     * The title comes from the section settings; when they give null for it, an empty string is
     * sent instead.
     */
    fun buildLivePlusSoundEvent(sectionId: String?): HashMap<String, String> =
        hashMapOf("section_id" to (sectionId ?: ""), "section_title" to (Settings.getGbsettingsSectionsTitle(sectionId) ?: ""))

    /**
     * The current sound fills the audio_ keys and the next sound fills the next_audio_ keys.
     */
    fun buildPreviousNextSoundLog(current: PlayerSound?, next: PlayerSound?): HashMap<String, String> =
        hashMapOf(
            "audio_id" to (current?.id ?: ""),
            "audio_title" to (current?.title ?: ""),
            "next_audio_id" to (next?.id ?: ""),
            "next_audio_title" to (next?.title ?: "")
        )

    fun buildDownloadAudioLog(sound: GBSound?): HashMap<String, String> =
        hashMapOf("audio_id" to (sound?.id ?: ""), "audio_title" to (sound?.title ?: ""))
}
