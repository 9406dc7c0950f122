/*
 * Fills the settings image cache before an HTTP request. The plugin first records the image ids
 * found in the settings JSON, then may ask the server for all mapped images in one POST whose text
 * reply carries base64 image data. After that it walks each absolute-to-relative URL entry and
 * downloads, one by one, any image whose cache file is still missing. The listener gets a progress
 * increment for each image saved by the bulk reply and for each per-URL download attempt.
 */
package com.obvizo.v2.core.data.images.plugins

import android.app.ActivityManager
import android.content.Context
import android.util.Base64
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedHashMap

class DownloadSettingsImagePlugin(
    private val tempSettings: JsonNode?,
    private val absoluteToRelativeUrlResourceMap: Map<String, String>?,
    val listener: OnDownloadSettingsListener?
) : AbsBaseImagePlugin() {

    //region Constants

    private val TAG = "DownloadSettingsImagePlugin"
    /**
     * The bulk download needs more than this many entries, so at least 6 URLs.
     */
    private val MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE = 5
    /**
     * Compared against ActivityManager.memoryClass, which is in megabytes, so the app heap limit
     * must exceed 64 MB.
     */
    private val MIN_MEMORY_APP_FOR_NEW_DOWNLOAD = 64

    //endregion

    //region Interfaces

    /**
     * Register to this listener if you want to be notified of the progress
     * of the settings images download
     */
    interface OnDownloadSettingsListener {

        /**
         * Called each time a settings image has been processed
         */
        fun progressIncrementation(increment: Int)
    }

    //endregion

    //region Public Methods

    override fun runPluginBeforeHTTPRequest() {
        val activityManager = GBApplication.getAppContext()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        GBLog.important(TAG, "memory of app :" + activityManager.memoryClass)
        val newDownloadFilesCondition =
            activityManager.memoryClass > MIN_MEMORY_APP_FOR_NEW_DOWNLOAD
        //Search for all images in settings .json to store their image ids
        SettingsFocalPointImagesManager.getInstance()
            .fetchSettingsImageIds(tempSettings)
        // Image ids are fetched even when there is no URL map; only the downloading is skipped.
        if (absoluteToRelativeUrlResourceMap == null) {
            return
        }
        // The bulk step only fills the cache. The loop below still runs either way and skips any
        // file the bulk reply already saved under the same relative path.
        if (newDownloadFilesCondition
            && absoluteToRelativeUrlResourceMap.size > MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE
        ) {
            startNewDownloadSettingsImages(absoluteToRelativeUrlResourceMap)
        }
        for (urlImage in absoluteToRelativeUrlResourceMap.keys) {
            val relativeFilePath = absoluteToRelativeUrlResourceMap[urlImage]
            val imgCacheFile = ImageCacheManager.mSettingsImageCache!!.getFile(
                relativeFilePath,
                false
            )
            // Cached entries continue before the progress call, so images counted during the bulk
            // step are not counted twice.
            if (imgCacheFile.exists()) {
                GBLog.d(
                    TAG,
                    "Image " + relativeFilePath!!.replace(".*/".toRegex(), "") +
                            " already exists in cache, no need to download"
                )
                continue
            }
            GBLog.d(TAG, "Downloading $urlImage")
            val httpResult: HttpResult =
                GBNetworkManager.instance().get(urlImage, null)
            // A failed download is logged at error level in a sandbox app and at important level
            // otherwise.
            if (!httpResult.is2XX()) {
                if (GBApplication.isSandboxApp()) {
                    GBLog.e(TAG, "404 on $urlImage")
                } else {
                    GBLog.important(TAG, "Fail to download mImage: $urlImage")
                }
            }
            // Only a successful response has its stream saved; any failed response, such as a
            // 404 or a 500, is left unsaved.
            if (httpResult.is2XX()) {
                ImageCacheManager.mSettingsImageCache!!.saveDataStream(
                    httpResult
                        .getDownloadStream(), relativeFilePath
                )
            }
            // Runs for failed downloads too, so the progress count tracks attempts rather than
            // saved files.
            listener?.progressIncrementation(1)
        }
    }

    //endregion

    //region Private Methods

    private fun startNewDownloadSettingsImages(
        absoluteToRelativeUrlResourceMap: Map<String, String>
    ) {
        val absoluteUrls = absoluteToRelativeUrlResourceMap.keys
        GBLog.d(TAG, "New Download process with  " + absoluteUrls.size + " images")
        val httpResult = GBNetworkManager.instance()
            .post(
                GBApplication.getAppBaseUrl() + "/apiv3/getPublishedFiles",
                getParamsForPublishedFiles(absoluteUrls),
                20000,
                false
            )
        // On failure nothing is parsed, and every image falls back to the per-URL download loop.
        if (httpResult.is2XX().not()) {
            GBLog.w(TAG, "Impossible to submit POST request")
            return
        }
        val reader = BufferedReader(InputStreamReader(httpResult.getDownloadStream()))
        // Holds the relative cache path for the most recent URL line, or null when no image should
        // be saved.
        var bufferedImage: String? = null
        try {
            // Response lines: an absolute url, followed by the base64 content of the image, then a separator
            reader.forEachLine { line ->
                if (line.startsWith("http://") || line.startsWith("https://")) {
                    // A URL that is not in the map yields null, so the base64 lines after it are
                    // ignored.
                    bufferedImage = absoluteToRelativeUrlResourceMap[line]
                    return@forEachLine
                }
                // The separator ends an image block, so stray lines are not saved under the
                // previous path.
                if (line.contentEquals("----------------")) {
                    bufferedImage = null
                    return@forEachLine
                }
                if (Utils.isStringValid(bufferedImage)) {
                    ImageCacheManager.mSettingsImageCache!!.saveData(
                        Base64.decode(line, Base64.DEFAULT),
                        bufferedImage
                    )
                    listener?.progressIncrementation(1)
                }
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Something went wrong in the download process of images", e)
        }
    }

    private fun getParamsForPublishedFiles(absoluteUrls: Set<String>): Map<String?, String?> {
        val params: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        params["format"] = "text"
        val sb = StringBuilder()
        for (url in absoluteUrls) {
            sb.append("&files[]=").append(url)
        }
        // Removes only the leading separator, so URLs a and b become "a&files[]=b".
        params["files[]"] = sb.toString().replaceFirst("&files\\[\\]=".toRegex(), "")
        return params
    }

    //endregion
}
