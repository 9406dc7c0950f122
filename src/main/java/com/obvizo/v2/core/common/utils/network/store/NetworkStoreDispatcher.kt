/*
 * Turns network calls into store actions. Each request helper builds a DoRequest and hands it to
 * NetworkStoreManagement's async dispatch, but only while the companion app is enabled. The JSON
 * variants first flatten the JSONObject into a string map with ParamsUtils. Responses go the other
 * way through postResponse, which must pass a debug flag and a URL filter before a PostResponse
 * action is dispatched.
 */
package com.obvizo.v2.core.common.utils.network.store

import com.obvizo.redux.companionapp.CompanionAppController
import com.obvizo.v2.core.common.utils.ParamsUtils
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.common.utils.network.store.data.models.RequestType
import org.json.JSONObject

object NetworkStoreDispatcher {

    /**
     * postResponse dispatches only when this is true.
     */
    private val isDebug = false
    /**
     * Substrings matched anywhere in a URL; any hit stops that URL's response from being
     * dispatched.
     */
    private val mBlackListUrls = arrayOf("/apiv3/getPublishedFiles", "cmsphoto")

    /**
     * connectTimeout defaults to -1 and is passed unchanged as the action's timeout; header
     * defaults to an empty map and the file name to an empty string.
     */
    @JvmOverloads
    fun doRequest(type: RequestType, requestUrl: String?, params: Map<String?, String?>?, connectTimeout: Int = -1, header: Map<String?, String>? = HashMap(), fileNameToUpload: String? = "") {
        // Anything other than true drops the request without dispatching anything.
        if (CompanionAppController.isCompanionAppEnabled() == true) {
            NetworkStoreManagement.dispatchAsyncAction(Actions.DoRequest(type, requestUrl, params, connectTimeout, header, fileNameToUpload))
        }
    }

    @JvmOverloads
    fun doRequestWithJson(type: RequestType, requestUrl: String?, params: JSONObject?, connectTimeout: Int = -1, header: Map<String?, String>? = HashMap(), fileNameToUpload: String? = "") {
        if (CompanionAppController.isCompanionAppEnabled() == true) {
            NetworkStoreManagement.dispatchAsyncAction(Actions.DoRequest(type, requestUrl, ParamsUtils.getMapFromJSONObjectParams(params), connectTimeout, header, fileNameToUpload))
        }
    }

    @JvmOverloads
    fun doGet(requestUrl: String?, params: Map<String?, String?>?, connectTimeout: Int = -1, header: Map<String?, String>? = HashMap(), fileNameToUpload: String? = "") {
        if (CompanionAppController.isCompanionAppEnabled() == true) {
            NetworkStoreManagement.dispatchAsyncAction(Actions.DoRequest(requestType = RequestType.GET, requestUrl = requestUrl, parameters = params, connectTimeout, header, fileNameToUpload))
        }
    }

    @JvmOverloads
    fun doPost(requestUrl: String?, params: Map<String?, String?>?, connectTimeout: Int = -1, header: Map<String?, String>? = HashMap(), fileNameToUpload: String? = "") {
        if (CompanionAppController.isCompanionAppEnabled() == true) {
            NetworkStoreManagement.dispatchAsyncAction(Actions.DoRequest(requestType = RequestType.POST, requestUrl = requestUrl, parameters = params, connectTimeout, header, fileNameToUpload))
        }
    }

    @JvmOverloads
    fun doDeleteWithJson(requestUrl: String?, params: JSONObject?, connectTimeout: Int = -1, header: Map<String?, String>? = HashMap(), fileNameToUpload: String? = "") {
        if (CompanionAppController.isCompanionAppEnabled() == true) {
            // DELETE takes JSON params and flattens them to a map, the same way doRequestWithJson
            // does.
            NetworkStoreManagement.dispatchAsyncAction(Actions.DoRequest(requestType = RequestType.DELETE, requestUrl = requestUrl, parameters = ParamsUtils.getMapFromJSONObjectParams(params), connectTimeout, header, fileNameToUpload))
        }
    }

    /**
     * Unlike the other helpers, this one passes a null header instead of an empty map and uses the
     * caller's upload timeout.
     */
    fun doPostWithGBFileToUpload(requestUrl: String?, params: Map<String?, String?>?, fileNameToUpload: String?, uploadTimeout: Int) {
        if (CompanionAppController.isCompanionAppEnabled() == true) {
            NetworkStoreManagement.dispatchAsyncAction(Actions.DoRequest(requestType = RequestType.POST, requestUrl = requestUrl, parameters = params, timeout = uploadTimeout, header = null, fileNameToUpload = fileNameToUpload))
        }
    }

    fun postResponse(httpResult: HttpResult) {
        if (isDebug)
            // A null URL or a filtered URL is not dispatched.
            if (shouldDispatchAction(httpResult.requestUrl)) {
                NetworkStoreManagement.dispatchAsyncAction(Actions.PostResponse(httpResult.requestUrl, body = httpResult.body, headers = httpResult.headers, httpCode = httpResult.hTTPCode))
            }
    }

    /**
     * Returns true only for a non-null URL that contains none of the blacklisted substrings and
     * neither ".png" nor ".jpg"; for example "/api/user" gives true, while "/img/a.jpg" and null
     * give false.
     */
    fun shouldDispatchAction(url: String?): Boolean {
        var result = false

        if (url != null) {
            result = true

            for (urlStr in mBlackListUrls) {
                if (url.contains(urlStr)) {
                    result = false
                    break
                }
            }

            // Checked with contains, so these extensions anywhere in the URL, even in a query
            // string, also exclude it.
            if (url.contains(".png") || url.contains(".jpg")) {
                result = false
            }
        }

        return result
    }
}
