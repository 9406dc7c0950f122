/*
 * Turns a JSON request description from page code into an asynchronous HTTP request. The url,
 * method and the two callback names are read through PluginUtils, while params and headers are
 * read directly from the JSON, and the caller's listener receives the task's outcome.
 */
package com.obvizo.v2.core.html.helpers

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.html.network.PluginHttpRequestAsyncTask
import com.obvizo.v2.core.html.utils.PluginUtils
import org.json.JSONException
import org.json.JSONObject

class PluginRequestHelper {
    companion object{
        private val TAG = PluginRequestHelper::class.java.simpleName

        fun startGbHttpRequest(postParams: String, listener: PluginHttpRequestAsyncTask.PluginHttpRequestCallback) {
            GBLog.v(TAG, "startGbHttpRequest")
            val url: String = PluginUtils.getStringFromParams(postParams, "url")
            val method: String = PluginUtils.getStringFromParams(postParams, "method")
            val successCallback: String = PluginUtils.getStringFromParams(postParams, "successCallback")
            val errorCallback: String = PluginUtils.getStringFromParams(postParams, "errorCallback")
            var requestParams = ""
            var headersParams = ""
            try {
                // If postParams is not valid JSON, the constructor throws and both params and
                // headers stay empty, yet the request is still started below.
                val jsonParams = JSONObject(postParams)
                // optString yields an empty string when the key is absent, so a missing params
                // entry sends no request parameters.
                requestParams = jsonParams.optString("params")
                try {
                    headersParams = jsonParams.optString("headers")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            PluginHttpRequestAsyncTask(
                url,
                headersParams,
                requestParams,
                method,
                successCallback,
                errorCallback,
                listener
            ).execute()
        }
    }
}
