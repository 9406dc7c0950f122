/*
 * Holds the two store actions for an outgoing HTTP request and its response, each created with
 * action logging turned off.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.common.utils.network.store.data.models.RequestType

object Actions {

    data class DoRequest(val requestType: RequestType, val requestUrl: String?,
                         val parameters: Map<String?, String?>?,
                         val timeout: Int, val header: Map<String?, String>?, val fileNameToUpload: String?): BaseActionStore(isLoggable = false)

    /**
     * Body stays private, so the reducer cannot copy it into state.
     */
    data class PostResponse(val requestUrl: String?,
                            private val body: String?, val headers: Map<String?, List<String?>?>?,
                            val httpCode: Int): BaseActionStore(isLoggable = false)
}
