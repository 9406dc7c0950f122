package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.v2.core.common.utils.network.store.data.models.RequestState
import com.obvizo.v2.core.common.utils.network.store.data.models.ResponseState

/**
 * State of the network store: the last request sent and the last response received.
 */
data class NetworkState(
    val request: RequestState? = RequestState(),
    val response: ResponseState? = ResponseState()
)
