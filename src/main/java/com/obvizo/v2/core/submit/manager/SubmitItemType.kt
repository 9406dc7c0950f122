package com.obvizo.v2.core.submit.manager

/** Kind of a submitted item, with the name the submit API knows it by. */
enum class SubmitItemType(val value: String) {
    /**
     * The API names are lowercase and differ from the constant names.
     */
    TEXT("text"), PHOTO("photo"), VIDEO("video"), UNKNOWN("")
}
