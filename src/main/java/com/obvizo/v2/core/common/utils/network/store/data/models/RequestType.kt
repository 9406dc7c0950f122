package com.obvizo.v2.core.common.utils.network.store.data.models

/**
 * HTTP method of a request recorded by the network store.
 */
enum class RequestType {
    /**
     * UNKNOWN stands for a method that is none of the four.
     */
    GET, POST, PUT, DELETE, UNKNOWN
}
