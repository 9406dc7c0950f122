/*
 * Chooses which GBItem subclass parses an item by the exact "type" string of its JSON, handing the
 * whole object to that subclass's constructor.
 */
package com.obvizo.v2.core.data.models.content;

import com.obvizo.v2.core.common.utils.GBLog;

import org.json.JSONObject;

/**
 * Builds the GBItem subclass matching the "type" of an item's JSON ("article", "video", ...).
 */
public class GBItemFactory {

    private static final String TAG = GBItemFactory.class.getSimpleName();

    /**
     * @return the item, or null when the JSON has no known type
     */
    public static GBItem createItem(JSONObject itemJson) {
        // A null JSON returns null without a warning, so callers get null both here and for
        // unknown types.
        if (itemJson == null) {
            return null;
        }
        // A missing type reads as "", which falls to the default; the match is case-sensitive, so
        // "Article" is logged as unknown and gives null.
        final String type = itemJson.optString("type", "");
        switch (type) {
            case "article":
                return new GBArticle(itemJson);
            case "photo":
                return new GBPhoto(itemJson);
            case "video":
                return new GBVideo(itemJson);
            case "sound":
                return new GBSound(itemJson);
            case "event":
                return new GBEvent(itemJson);
            case "twitter":
                return new GBTwitter(itemJson);
            case "maps":
                return new GBMaps(itemJson);
            case "user":
                return new GBUser(itemJson);
            case "comment":
                return new GBComment(itemJson);
            case "soundcloud":
                return new GBSoundCloud(itemJson);
            default:
                GBLog.w(TAG, "Unknown item type '" + type + "'");
                return null;
        }
    }
}
