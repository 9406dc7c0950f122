package com.obvizo.v2.store.data.models

/**
 * The kind of loading layer the app shows.
 */
enum class LoadingType {
    /**
     * Each constant's name is also its name() and valueOf string, so renaming one changes that
     * string.
     */
    NOT_LOADING, PROGRESS_DIALOG
}
