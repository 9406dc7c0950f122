/*
 * Holds a loading kind, an internal message and a progress value, with value equality and hashing
 * over all three, so two states with the same fields compare equal.
 */
package com.obvizo.v2.store.data.models

class LoadingState(
    val mLoadingType: LoadingType = LoadingType.NOT_LOADING,
    private val mMessage: String = "",
    var progress: Int = 0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadingState) return false

        if (mLoadingType !== other.mLoadingType) return false
        if (mMessage != other.mMessage) return false
        if (progress != other.progress) return false

        return true
    }

    /**
     * Because progress is mutable, changing it alters both equals and this hash.
     */
    override fun hashCode(): Int {
        var result = mLoadingType.hashCode()
        result = 31 * result + mMessage.hashCode()
        result = 31 * result + progress.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoadingState(mLoadingType=$mLoadingType, mMessage=$mMessage, progress=$progress)"
    }
}
