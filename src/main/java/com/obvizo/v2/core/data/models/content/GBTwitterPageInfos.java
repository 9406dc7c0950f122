/*
 * Copies a Twitter account's identifiers, names, pictures, bio and counters out of a JSON object
 * once, at construction. After that it only returns them through getters.
 */
package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * The account of a Twitter feed, given with its items ("infos" of the list answer): names,
 * pictures, bio and counters (as texts).
 */
public class GBTwitterPageInfos {

    private final String userId;
    private final String screenName;
    private final String fullName;
    private final String bio;
    private final String largethumbnail;
    private final String bannerImage;
    private final String nbTweets;
    private final String nbFollowers;
    private final String nbFollowing;

    public GBTwitterPageInfos(JSONObject json) {
        // userId and screenName default to "" when missing, while every other field defaults to
        // null, so only these two are never null.
        userId = json.optString("userId", "");
        screenName = json.optString("screenName", "");
        fullName = json.optString("fullName", null);
        bio = json.optString("bio", null);
        // The JSON key "largeThumbnail" is stored in the field named largethumbnail.
        largethumbnail = json.optString("largeThumbnail", null);
        bannerImage = json.optString("bannerImage", null);
        // The counters are kept as the strings the JSON gives and are never parsed, so a missing
        // counter is null rather than 0.
        nbTweets = json.optString("nbTweets", null);
        nbFollowers = json.optString("nbFollowers", null);
        nbFollowing = json.optString("nbFollowing", null);
    }

    public String getUserId() {
        return userId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getBio() {
        return bio;
    }

    public String getLargethumbnail() {
        return largethumbnail;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getNbTweets() {
        return nbTweets;
    }

    public String getNbFollowers() {
        return nbFollowers;
    }

    public String getNbFollowing() {
        return nbFollowing;
    }
}
