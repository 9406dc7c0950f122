package com.obvizo.v2.core.common.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.html.helpers.PluginRequestHelper
import com.obvizo.v2.core.html.helpers.PluginStorageHelper
import com.obvizo.v2.core.html.helpers.PluginUserHelper
import com.obvizo.v2.core.html.network.PluginHttpRequestAsyncTask
import com.obvizo.v2.core.html.utils.PluginParams
import com.obvizo.v2.core.html.utils.PluginUtils
import org.json.JSONObject

/**
 * Web view of the plugin and HTML pages: the page calls the app through the javascript bridge
 * (GBPOST_JAVASCRIPT_INTERFACE_NAME.postMessage(method, params)) or through "gbplugin://method?params=..."
 * links; each call is answered by running the page's callback with its result.
 */
open class PluginWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ObservableWebView(context, attrs, defStyleAttr), PluginHttpRequestAsyncTask.PluginHttpRequestCallback, PluginUserHelper.Companion.OnGetUserInfo {

    /**
     * subsectionIndex is -1 in the settings used before init.
     */
    class PluginSettings @JvmOverloads constructor(val sectionId: String?, val subsectionIndex: Int, val params: PluginParams = PluginParams()) {
        /** The widget showing the page, when it is a widget of a home screen. */
        var widget: String? = null
            private set

        fun setWidgetId(widgetId: String?): PluginSettings {
            widget = widgetId
            return this
        }
    }

    companion object {
        private const val TAG = "PluginWebView"
        private const val PLUGIN_SCHEME = "gbplugin"
        /**
         * Name of the object the page sees as its global bridge, e.g.
         * GBPost.postMessage("getUser", "{...}").
         */
        val GBPOST_JAVASCRIPT_INTERFACE_NAME = "GBPost"
    }

    /**
     * Stands until init; until then sectionId is null and params grant no more than a default
     * PluginParams.
     */
    private var mSettings = PluginSettings(null, -1)
    private var mPageParams: Map<String, *> = HashMap<String, Any>()
    private var mGbHref = ""
    /**
     * Bridge calls come in on a WebView thread, and evaluateJavascript must run on the main
     * thread, so both are posted here.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    fun init(settings: PluginSettings) {
        mSettings = settings
        // The page sees a javascript interface only from its next load on, so init must come
        // before the first page is loaded.
        addJavascriptInterface(this.PostInterface(), GBPOST_JAVASCRIPT_INTERFACE_NAME)
    }

    /** The page's parameters: each a list of values (the link's query) or one value. */
    fun setPageParams(params: Map<String, *>) {
        mPageParams = params
    }

    fun setGbHref(href: String) {
        mGbHref = href
    }

    /** The script giving the page its navigation values (_GB.gbHref, _GB.pageParams). */
    fun getGbNavigationParams(): String {
        val nav = JSONObject()
        nav.put("gbHref", mGbHref)
        nav.put("sectionId", mSettings.sectionId ?: "")
        nav.put("pageParams", pageParamsJson())
        // Meant to be loaded as a url; the page then has the global _GB, e.g.
        // {"gbHref":"","sectionId":"","pageParams":{}}.
        return "javascript: _GB = $nav;"
    }

    /** Tells the page that it is loaded, with its page parameters. */
    fun onPageFinish() {
        // The typeof test keeps a page without this function from raising an error.
        runScript("if (typeof gbDidSuccessGetPageParams === 'function') { gbDidSuccessGetPageParams(${pageParamsJson()}); }")
    }

    /** onPageFinish for a detail fragment's page, while the fragment is still on screen. */
    fun onPageFinish(fragment: androidx.fragment.app.Fragment) {
        // A detached fragment's page is not told, so the page gets no late answer once its screen
        // is gone.
        if (fragment.isAdded) {
            onPageFinish()
        }
    }

    /** Links to anchors of the page ("#name") scroll to them through the AnchorsInterface bridge. */
    fun handleAnchors() {
        // When no element matches the anchor name, or the page has no AnchorsInterface, the link
        // keeps its default behaviour. The offset is the target's top within the whole page, not
        // within the visible part.
        runScript("(function(){var a=document.querySelectorAll('a[href^=\"#\"]');for(var i=0;i<a.length;i++){a[i].onclick=function(e){" +
                "var t=document.getElementById(this.getAttribute('href').substring(1))||document.getElementsByName(this.getAttribute('href').substring(1))[0];" +
                "if(t&&window.AnchorsInterface){e.preventDefault();AnchorsInterface.scrollTo(Math.round(t.getBoundingClientRect().top+window.scrollY));}};}})();")
    }

    /**
     * A url the page opens: a bridge call, else a link of the app or an outside page. True when
     * handled here (the web view then does not load it).
     */
    fun interpretUrl(url: String?): Boolean {
        // A null or empty url counts as handled, so the web view loads nothing.
        if (url.isNullOrEmpty()) {
            return true
        }
        val uri = Uri.parse(url)
        if (PLUGIN_SCHEME == uri.scheme) {
            handleCall(uri.host ?: "", uri.getQueryParameter("params") ?: "{}")
            return true
        }
        // Other urls are handled only when the links manager takes them; otherwise the web view
        // loads them.
        return GBLinksManager.instance().processLink(context, url, mSettings.sectionId, false)
    }

    /** Runs one bridge method with its parameters (a JSON text). */
    open fun handleCall(method: String, params: String) {
        GBLog.d(TAG, "bridge call $method $params")
        // May be null when no Activity wraps the context; the storage helpers are then given null.
        val activity = findActivity()
        when (method) {
            "request" -> PluginRequestHelper.startGbHttpRequest(params, this)
            "getStorageItem" -> PluginStorageHelper.getStorageItem(activity, params)?.let { answer(it.callback, JSONObject.quote(it.values)) }
            "getAllStorageKeys" -> PluginStorageHelper.getAllStorageKeys(activity, params)?.let { answer(it.callback, it.jsonArrayCallback.toString()) }
            "setStorageItem" -> PluginStorageHelper.setStorageItem(activity, params)
            "removeStorageItem" -> PluginStorageHelper.removeStorageItem(activity, params)
            "clearStorage" -> PluginStorageHelper.clearStorage(activity)
            "getUser", "getAccessLevels" -> {
                if (!mSettings.params.hasAllMethodsAccess() || activity == null) {
                    // Refused calls are answered with code 3 through the page's errorCallback,
                    // both without full method access and without an Activity.
                    answer(PluginUtils.getStringFromParams(params, "errorCallback"), JSONObject().put("code", 3).put("message", "Method not allowed.").toString())
                } else if (method == "getUser") {
                    PluginUserHelper.getCurrentUser(activity, params, this)
                } else {
                    PluginUserHelper.getAccessLevelsUser(params, this)
                }
            }
            "openUrl" -> interpretUrl(PluginUtils.getStringFromParams(params, "url"))
            else -> GBLog.w(TAG, "unknown bridge method $method")
        }
    }

    override fun onPluginHttpRequestSuccess(successCallback: String, response: String) {
        // quote turns the response into a JavaScript string literal, so quotes and line breaks in
        // it cannot end the script early.
        answer(successCallback, JSONObject.quote(response))
    }

    override fun onPluginHttpRequestError(errorCallback: String, error: String) {
        answer(errorCallback, JSONObject.quote(error))
    }

    override fun getUserInfo(userResult: PluginUserHelper.UserResult) {
        answer(userResult.callback, userResult.jsonResponse.toString())
    }

    /**
     * callback is the function name the page gave, written into the script as it is. An empty name
     * means the page wants no answer.
     */
    private fun answer(callback: String, value: String) {
        if (callback.isNotEmpty()) {
            runScript("if (typeof $callback === 'function') { $callback($value); }")
        }
    }

    private fun runScript(script: String) {
        // Posted because answers and bridge calls may arrive on any thread, and evaluateJavascript
        // needs the main one.
        mMainHandler.post { evaluateJavascript(script, null) }
    }

    private fun pageParamsJson(): JSONObject {
        val json = JSONObject()
        for ((key, values) in mPageParams) {
            // A one-value list is flattened, and other values are kept as they are: {a:[1],
            // b:[1,2], c:5} gives {"a":1,"b":[1,2],"c":5}. An empty list stays [].
            json.put(key, if (values is List<*>) (if (values.size == 1) values[0] else org.json.JSONArray(values)) else values)
        }
        return json
    }

    /**
     * A view's context is often a wrapper, such as a theme wrapper, around the Activity, so the
     * wrappers are unwrapped. The result is null when no Activity is found, as with an application
     * context.
     */
    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) {
                return c
            }
            c = c.baseContext
        }
        return null
    }

    inner class PostInterface {
        @JavascriptInterface
        fun postMessage(method: String, params: String) {
            // Only methods marked @JavascriptInterface are reachable from the page. They run off
            // the main thread, so handleCall is posted there.
            mMainHandler.post { handleCall(method, params) }
        }
    }
}
