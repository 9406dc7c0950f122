package com.obvizo.v2.core.common.music;

/**
 * An on-demand sound (podcast, SoundCloud) or a live stream.
 */
public enum SoundStreamType {
    /**
     * LIVE sounds get no skip actions in the media session.
     */
    SOUND, LIVE
}
