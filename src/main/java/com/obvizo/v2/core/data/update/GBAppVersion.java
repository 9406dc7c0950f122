package com.obvizo.v2.core.data.update;

import org.json.JSONObject;

/**
 * The status of the app on the status service, against the installed version: whether the app
 * is active, the minimum version it may run with (below it the update is mandatory), the latest
 * version (below it an update is suggested) and the store page of the app.
 */
public class GBAppVersion {

    private final boolean mActive;
    private final String mMinimumVersion;
    private final String mLatestVersion;
    private final String mStoreUrl;
    private final String mCurrentVersion;

    public GBAppVersion(JSONObject json, String currentVersion) {
        // A missing "active" counts as active.
        mActive = json.optBoolean("active", true);
        // Missing versions are empty, and compareVersions treats an empty version as equal, so no
        // update is asked.
        mMinimumVersion = json.optString("minimumVersion", "");
        mLatestVersion = json.optString("latestVersion", "");
        // Null when absent, so callers must handle a status with no store page.
        mStoreUrl = json.optString("storeUrl", null);
        mCurrentVersion = currentVersion;
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Mandatory update: the installed version is below the minimum one.
     */
    public boolean needsUpdate() {
        return compareVersions(mCurrentVersion, mMinimumVersion) < 0;
    }

    /**
     * Suggested update: the installed version is below the latest one.
     */
    public boolean hasSuggestedUpdate() {
        return compareVersions(mCurrentVersion, mLatestVersion) < 0;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }

    public String getMinimumVersion() {
        return mMinimumVersion;
    }

    public String getLatestVersion() {
        return mLatestVersion;
    }

    /**
     * Compares dotted versions number by number ("1.10" is after "1.9", "2" equals "2.0"); a
     * missing or empty version compares as equal, so it never asks for an update.
     */
    static int compareVersions(String version, String other) {
        if (version == null || other == null || version.trim().isEmpty() || other.trim().isEmpty()) {
            return 0;
        }
        // Splits on a literal dot; "1..2" has an empty middle part, which counts as 0.
        final String[] parts = version.trim().split("\\.");
        final String[] otherParts = other.trim().split("\\.");
        final int length = Math.max(parts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            // Missing parts count as 0. Example: "2" against "2.0.1" is 0 against 1 at the third
            // part, so "2" is older.
            final int value = i < parts.length ? parseNumber(parts[i]) : 0;
            final int otherValue = i < otherParts.length ? parseNumber(otherParts[i]) : 0;
            if (value != otherValue) {
                return value < otherValue ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseNumber(String part) {
        // Leading digits only: "3-beta" counts as 3
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // A part with no leading digit, such as "beta", is 0.
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            // Digits too long for an int count as the largest value rather than failing, so
            // "99999999999" compares above any other number.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public String toString() {
        return "GBAppVersion(active=" + mActive + ", current=" + mCurrentVersion + ", minimum=" + mMinimumVersion
                + ", latest=" + mLatestVersion + ")";
    }
}
