package com.obvizo.v2.core.searchv4.data;

/**
 * The content types a search tab can target, by their value in the section's sorting targets.
 */
public enum SearchType {
    SEARCH_ARTICLE("article"),
    SEARCH_VIDEO("video"),
    SEARCH_PHOTO("photo"),
    SEARCH_SOUND("sound"),
    SEARCH_EVENT("event"),
    SEARCH_MAP("maps");

    private final String mTypeValue;

    SearchType(String typeValue) {
        mTypeValue = typeValue;
    }

    public String getTypeValue() {
        return mTypeValue;
    }

    /** The type of a target value ("map" also names the places), null when none. */
    public static SearchType getSearchTypeByTypeValue(String typeValue) {
        for (SearchType type : values()) {
            // The match is exact and case-sensitive; a null value matches nothing and gives null.
            if (type.mTypeValue.equals(typeValue)) {
                return type;
            }
        }
        // Both "maps" and "map" give SEARCH_MAP.
        return "map".equals(typeValue) ? SEARCH_MAP : null;
    }
}
