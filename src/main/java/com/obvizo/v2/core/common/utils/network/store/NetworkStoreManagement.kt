/*
 * Keeps a single network store whose reducer records the latest request and response from the
 * dispatcher's actions, with no side effects. Each action mutates the nested request or response
 * object in place, then returns a copy of the state that points at that same nested object. So a
 * new state instance is emitted, while older snapshots see the same changes.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement

object NetworkStoreManagement : BaseStoreManagement<NetworkState, NetworkAppStoreSelector>() {

    override fun getStoreId() = "NetworkStoreManagement"

    override fun initializeState() = NetworkState()

    /**
     * No action maps to a side effect, since the when has only an else branch.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, NetworkState>? {
        return when {
            else -> null
        }
    }

    /**
     * A null state stays null for request and response actions, because every step uses safe
     * calls.
     */
    override fun reduce(state: NetworkState?, action: BaseActionStore): NetworkState? {
        return when {

            action is Actions.DoRequest -> {
                state?.request?.requestType = action.requestType
                state?.request?.requestUrl = action.requestUrl
                state?.request?.parameters = action.parameters
                state?.request?.timeout = action.timeout
                state?.request?.header = action.header
                state?.request?.fileNameToUpload = action.fileNameToUpload
                state?.copy(request = state.request)
            }

            action is Actions.PostResponse -> {
                // The body is not stored, because PostResponse keeps it private.
                state?.response?.requestUrl = action.requestUrl
                state?.response?.headers = action.headers
                state?.response?.httpCode = action.httpCode
                state?.copy(response = state.response)
            }
            else -> {
                state
            }
        }
    }

    override fun factorySelectorStore() = NetworkAppStoreSelector(this)
}
