package com.obvizo.v2.core.common.music;

/**
 * Status of the player as GBSoundPlayerManager publishes it from the media session's playback state.
 */
public enum PlayerStatus {
    /**
     * A new PlayerState starts as STOPPED.
     */
    LOADING, PLAYING, PAUSED, STOPPED
}
