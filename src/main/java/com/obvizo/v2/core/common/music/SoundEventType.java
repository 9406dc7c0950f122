package com.obvizo.v2.core.common.music;

/**
 * The events GBSoundPlayerManager dispatches to the sound screens.
 */
public enum SoundEventType {
    /**
     * NOTHING_PLAYING is the only event sent without a sound id.
     */
    NOTHING_PLAYING, SOUND_CHANGED, SOUND_CHANGED_FROM_TRASNVERSAL_PLAYER, SOUND_FINISHED, SOUND_LOADING, SOUND_PLAYING, SOUND_PAUSED
}
