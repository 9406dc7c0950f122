/*
 * Describes one network request as a mutable value object: type, URL, parameters, headers, upload
 * file name and timeout, with equality, hash and text form built from all six properties.
 */
package com.obvizo.v2.core.common.utils.network.store.data.models

class RequestState(
    var requestType: RequestType = RequestType.UNKNOWN,
    var requestUrl: String? = "",
    var parameters: Map<String?, String?>? = HashMap(),
    var header: Map<String?, String>? = HashMap(),
    var fileNameToUpload: String? = "",
    var timeout: Int = -1
) {

    /**
     * Maps compare by their entries, so two distinct maps holding the same pairs still count as
     * equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestState) return false

        if (requestType != other.requestType) return false
        if (requestUrl != other.requestUrl) return false
        if (parameters != other.parameters) return false
        if (header != other.header) return false
        if (fileNameToUpload != other.fileNameToUpload) return false
        if (timeout != other.timeout) return false

        return true
    }

    override fun hashCode(): Int {
        // Each property is folded in declaration order as 31 * result + hash, with a null adding
        // 0; changing any var after hashing changes the result.
        var result = requestType.hashCode()
        result = 31 * result + (requestUrl?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (fileNameToUpload?.hashCode() ?: 0)
        result = 31 * result + timeout.hashCode()

        return result
    }

    override fun toString(): String {
        return "RequestState(" +
                "requestType=$requestType, " +
                "requestUrl=$requestUrl, " +
                "parameters=$parameters, " +
                "header=$header, " +
                "fileNameToUpload=$fileNameToUpload, " +
                "timeout=$timeout" +
                ")"
    }

}
