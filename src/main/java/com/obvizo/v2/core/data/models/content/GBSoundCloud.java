package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A sound of a SoundCloud section (read like the other sounds).
 */
public class GBSoundCloud extends GBSound {

    public GBSoundCloud(JSONObject soundObject) {
        super(soundObject);
    }
}
