package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A sound of a SoundCloud section (read like the other sounds), with its counters, duration (ms) and 300px cover.
 */
public class GBSoundCloud extends GBSound {

    /**
     * The length in milliseconds; 0 when the key is missing.
     */
    private final long duration;
    private final int playbackCount;
    private final int nbFavoritings;
    private final String cover300;

    public GBSoundCloud(JSONObject soundObject) {
        super(soundObject);
        this.duration = soundObject.optLong("duration");
        this.playbackCount = soundObject.optInt("playbackCount");
        this.nbFavoritings = soundObject.optInt("nbFavoritings");
        // Falls back to the thumbnail GBSound has already read, so a sound with no 300px cover
        // still shows an image.
        this.cover300 = soundObject.optString("cover300", thumbnail);
    }

    public long getDuration() {
        return duration;
    }

    public int getPlaybackCount() {
        return playbackCount;
    }

    public int getNbFavoritings() {
        return nbFavoritings;
    }

    public String getCover300() {
        return cover300;
    }
}
