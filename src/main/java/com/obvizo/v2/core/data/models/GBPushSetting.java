/*
 * Parses one push subscription entry from org.json in the constructor, falling back to defaults
 * for absent keys, and exposes the values read-only.
 */
package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

/**
 * One push subscription switch: {"id", "sectionId", "subsectionIndex" (-1 = the whole section),
 * "subsectionTitle", "enabled"}.
 */
public class GBPushSetting {

    private final String mId;
    private final String mSectionId;
    private final int mSubSectionIndex;
    private final String mSubsectionTitle;
    private final boolean mEnabled;

    public GBPushSetting(JSONObject json) {
        mId = Utils.retrieveStringValueFromJsonObject(json, "id", "");
        mSectionId = Utils.retrieveStringValueFromJsonObject(json, "sectionId", "");
        // optInt also returns the -1 default when the value is present but not a number.
        mSubSectionIndex = json.optInt("subsectionIndex", -1);
        // isNull is true both for an absent key and for JSON null, so here, unlike the other
        // strings, the title is null rather than "" and callers must check it.
        mSubsectionTitle = json.isNull("subsectionTitle") ? null : json.optString("subsectionTitle");
        mEnabled = json.optBoolean("enabled", false);
    }

    public String getId() {
        return mId;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public int getSubSectionIndex() {
        return mSubSectionIndex;
    }

    public String getSubsectionTitle() {
        return mSubsectionTitle;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
