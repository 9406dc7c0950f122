/*
 * Stands between network calls and test code when the test flag is set: each intercepted request
 * raises an Espresso idling counter, an injected result for the exact URL replaces the real
 * response, and every response handed to onNetworkRequestResponse lowers the counter, has JSON
 * bodies buffered into text and is posted as the latest result. Increments and responses must pair
 * up so the idling resource can settle.
 */
package com.obvizo.v2.testing

import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.HttpResult
import java.io.ByteArrayInputStream

object GBTestingManager{

    private val TAG = "GBTestingManager"

    /**
     * Lookup is by exact URL string, so a differing query or trailing slash finds no injected
     * result.
     */
    private var mapHttpResultsInjector = hashMapOf<String, HttpResult>()

    private var lastNetworkHTTPResult = MutableLiveData<HttpResult>()

    private var isTestEnvEnabled = false

    init {
        try {
            // Interception is only active for the "autotest" build type
            isTestEnvEnabled = "release".lowercase() == "autotest"
        } catch (e: Exception) {
            GBLog.e(TAG, e.message, e)
        }

        println("GBTestingManager is enabled: " + isTestEnvEnabled + " BuildConfig.BUILD_TYPE: release")
    }

    fun isNetworkRequestResultInterceptable(requestUrl: String) =
        isTestEnvEnabled && mapHttpResultsInjector.containsKey(requestUrl)

    fun onNetworkRequestExecutedHTTPResultInterceptor(requestUrl: String): HttpResult? {

        var httpResult: HttpResult? = null

        if (GBTestingManager.isTestEnvEnabled) {
            GBTestingManager.onNetworkRequestExecutedHTTP()
            if (GBTestingManager.isNetworkRequestResultInterceptable(requestUrl)) {
                httpResult = mapHttpResultsInjector[requestUrl]
            }

            // An injected result counts as an immediate response, balancing the increment;
            // otherwise the counter stays raised until the real response reaches
            // onNetworkRequestResponse.
            httpResult?.let { GBTestingManager.onNetworkRequestResponse(it) }
        }

        return httpResult
    }

    fun onNetworkRequestExecutedHTTP(){
        if(isTestEnvEnabled) {
            EspressoIdlingResource.increment()
        }
    }

    fun onNetworkRequestResponse(httpResult: HttpResult){

        if(isTestEnvEnabled) {
            EspressoIdlingResource.decrement()

            if (!httpResult.headers.isNullOrEmpty()) {
                if (httpResult.getHeader("Content-Type") != null) {
                    val contentType = httpResult.getHeader("Content-Type")[0]
                    // startsWith lets values with parameters, such as application/json;
                    // charset=utf-8, match too.
                    if (contentType.startsWith("application/json")) {

                        // The stream is consumed here, so it is replaced with a fresh one over the same body
                        val textFromStream = Utils.getTextFromStream(httpResult.downloadStream)
                        httpResult.downloadStream = ByteArrayInputStream(textFromStream.toByteArray())
                        httpResult.body = textFromStream

                    }
                }
            }

            GBLog.d(TAG, "lastNetworkHTTPResult.url: "+ httpResult.requestUrl)
            // postValue delivers on the main thread, so observers may see only the last of several
            // quick posts.
            lastNetworkHTTPResult.postValue(httpResult)
        }
    }
}
