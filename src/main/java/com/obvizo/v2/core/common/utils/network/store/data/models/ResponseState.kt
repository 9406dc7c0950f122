/*
 * Carries one network response (URL, body, headers with their value lists, and HTTP code) as a
 * value object that is compared, hashed and printed over all four properties.
 */
package com.obvizo.v2.core.common.utils.network.store.data.models

/**
 * httpCode defaults to -1, and body is the only read-only property; the other three can be
 * reassigned after construction.
 */
class ResponseState(
    var requestUrl: String? = "",
    val body: String? = "",
    var headers: Map<String?, List<String?>?>? = HashMap(),
    var httpCode: Int = -1
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseState) return false

        if (requestUrl != other.requestUrl) return false
        if (body != other.body) return false
        if (headers != other.headers) return false
        if (httpCode != other.httpCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same 31-based fold as the request model, with null parts adding 0.
        var result = requestUrl?.hashCode() ?: 0
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + httpCode.hashCode()

        return result
    }

    override fun toString(): String {
        return "ResponseState(" +
                "requestUrl=$requestUrl, " +
                "body=$body, " +
                "headers=$headers, " +
                "httpCode=$httpCode" +
                ")"
    }

}
