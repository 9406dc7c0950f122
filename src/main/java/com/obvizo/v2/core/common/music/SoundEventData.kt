package com.obvizo.v2.core.common.music

/**
 * One event of GBSoundPlayerManager.soundEventDispatcherLiveData, with the sound it concerns (none for NOTHING_PLAYING).
 */
data class SoundEventData(val eventType: SoundEventType, val soundId: String? = null)
