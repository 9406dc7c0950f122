package com.obvizo.v2.core.users.v1.profile.fragments;

/**
 * The tabs of the profile: the account buttons (0) and the profile fields (1).
 */
public enum ProfileTabType {
    /**
     * The order matters: tabs are passed around by ordinal, MY_ACCOUNT is 0.
     */
    MY_ACCOUNT, MY_PROFILE;

    public static ProfileTabType getFromIntValue(int value) {
        // Negative or too large values fall back to MY_PROFILE.
        return value >= 0 && value < values().length ? values()[value] : MY_PROFILE;
    }
}
