/*
 * Fills the settings icon file cache before the HTTP request and reports progress to an optional
 * listener. When the app's memory class exceeds 64 and the map has entries, every icon is first
 * requested in one POST whose text reply is parsed line by line. Afterwards each absolute URL is
 * checked against the cache by its relative key, and any icon still missing is fetched with its
 * own GET. A null map makes the plugin return without doing anything.
 */
package com.obvizo.v2.core.data.images.plugins

import android.app.ActivityManager
import android.content.Context
import android.util.Base64
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import java.io.BufferedReader
import java.io.InputStreamReader

class DownloadSettingsIconsPlugin(
    private val absoluteToRelativeUrlResourceMap: Map<String, String>?,
    private val listener: OnDownloadSettingsIconListener?
) :
    AbsBaseImagePlugin() {

    private val TAG = "DownloadSettingsIconsPlugin"
    private var MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE = 0
    private val MIN_MEMORY_APP_FOR_NEW_DOWNLOAD = 64

    override fun runPluginBeforeHTTPRequest() {
        val activityManager: ActivityManager =
            GBApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val activityMemoryClass: Int = activityManager.memoryClass
        // memoryClass is the per-app heap limit in megabytes, so a class of 64 takes only the
        // per-file path, while 128 runs the bulk POST first.
        val areEnoughAllowedMemory: Boolean = activityMemoryClass > MIN_MEMORY_APP_FOR_NEW_DOWNLOAD
        val absoluteUrls: Set<String> = absoluteToRelativeUrlResourceMap?.keys ?: return
        if (areEnoughAllowedMemory && absoluteUrls.size > MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE) {
            startNewDownloadSettingsIcons(absoluteToRelativeUrlResourceMap)
        }
        // This loop always runs, so icons already written by the bulk request are found in the
        // cache and skipped, and only the ones it missed are fetched one by one.
        for (absoluteUrl in absoluteUrls) {
            val relativeUrl: String? = absoluteToRelativeUrlResourceMap[absoluteUrl]
            val file = ImageCacheManager.mSettingsImageCache!!.getFile(relativeUrl, false)
            if (file.exists()) {
                    // The regex strips everything up to the last slash, so "icons/a/b.png" is
                    // logged as "b.png".
                    GBLog.d(TAG, "Icon " + relativeUrl!!.replace(".*/".toRegex(), "") + " already exists in cache, no need to download")
            } else {
                GBLog.d(TAG, "Downloading $absoluteUrl")
                val requestResult = GBNetworkManager.instance().get(absoluteUrl, null)
                if (!requestResult.is2XX()) {
                    if (GBApplication.isSandboxApp()) {
                        GBLog.e(TAG, "404 on $absoluteUrl")
                    } else {
                        GBLog.important(TAG, "Fail to download icon: $absoluteUrl")
                    }
                }
                // Only 2XX responses have their stream saved.
                if (requestResult.is2XX()) {
                    ImageCacheManager.mSettingsImageCache!!.saveDataStream(requestResult.getDownloadStream(), relativeUrl)
                }
                listener?.progressIncrementation(1)
            }
        }
    }

    /**
     * Downloads all the icons with a single POST request to "getPublishedFiles".
     * The text response gives, line by line, an absolute url followed by the
     * base64 encoded image data, entries being separated by a dashed line.
     * The relative url matching the last read absolute url is used as the
     * cache key under which the decoded data is saved.
     * @param absoluteToRelativeUrlResourceMap absolute urls mapped to their relative cache keys
     */
    private fun startNewDownloadSettingsIcons(absoluteToRelativeUrlResourceMap: Map<String, String>) {
        val absoluteUrls = absoluteToRelativeUrlResourceMap.keys
        GBLog.d(TAG, "New Download process with  " + absoluteUrls.size + " icons")
        var relativeUrl: String?
        val postResult = GBNetworkManager.instance().post(GBApplication.getAppBaseUrl() +
                "/apiv3/getPublishedFiles",
            getParamsForPublishedFiles(absoluteUrls),
            20000,
            false
        )
        if (!postResult.is2XX()) {
            GBLog.w(TAG, "Impossible to submit POST request")
        } else {
            val bufferedReader = BufferedReader(InputStreamReader(postResult.getDownloadStream()))
            relativeUrl = null
            // Any exception from decoding or saving ends the parse early, and the icons not yet
            // saved are left to the per-file GET loop.
            try {
                // relativeUrl holds the cache key of the entry being read. A URL line looks it up
                // in the map, the dashed separator clears it, and any other line read while a key
                // is set is decoded as base64 and saved under that key. A URL absent from the map
                // yields a null key, so its data lines are ignored.
                bufferedReader.forEachLine {
                    if (it.startsWith("http://") || it.startsWith("https://")) {
                        relativeUrl = absoluteToRelativeUrlResourceMap[it]
                    } else if (it.contentEquals("----------------")) {
                        relativeUrl = null
                    } else if (Utils.isStringValid(relativeUrl)) {
                        val data = Base64.decode(it, Base64.DEFAULT)
                        ImageCacheManager.mSettingsImageCache!!.saveData(data, relativeUrl)
                        listener?.progressIncrementation(1)
                    }
                }
            } catch (e: Exception) {
                GBLog.e(TAG, "Something went wrong in the download process of icons", e)
            }
        }
    }

    private fun getParamsForPublishedFiles(urls: Set<String>?): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params["format"] = "text"
        val paramString = StringBuilder()
        urls?.forEach {
            paramString.apply {
                append("&files[]=")
                append(it)
            }
        }
        // Each URL is prefixed with "&files[]=" and the first prefix is removed, so URLs a and b
        // give the single value "a&files[]=b" under the files[] key.
        val files = paramString.toString().replaceFirst("&files\\[\\]=".toRegex(), "")
        params["files[]"] = files
        return params
    }


    /**
     * Called with 1 for each icon saved from the bulk reply and for each individual download
     * attempt, failed ones included, but not for icons already cached.
     */
    interface OnDownloadSettingsIconListener {
        fun progressIncrementation(progressIncrementationCount: Int)
    }

}
