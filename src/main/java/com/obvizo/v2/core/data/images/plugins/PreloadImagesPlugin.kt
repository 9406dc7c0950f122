/*
 * Copies bundled assets into the disk cache and optionally loads focal point data for settings
 * images before an HTTP request. Each file listed in the asset folder is streamed into the disk
 * cache under its file name with "preload" appended. The asset step only runs when the disk cache
 * exists. The focal point JSON is handled separately, even if the asset copy fails.
 */
package com.obvizo.v2.core.data.images.plugins

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager

/**
 * Use this plugin when you want to preload all images inside your asset folder,
 * and optionally the focal point data of the settings images.
 */
class PreloadImagesPlugin(
    private val assetsFolder: String?,
    private val focalSettingsImageData: String?
) : AbsBaseImagePlugin() {

    //region Constants

    private val TAG = "PreloadContentImagesPlugin"

    //endregion

    //region Public Methods

    public override fun runPluginBeforeHTTPRequest() {
        if (assetsFolder != null) {
            val assetManager = GBApplication.getAppAssetManager()
            try {
                val contentDirectory = assetManager.list(assetsFolder)
                if (contentDirectory != null) {
                    for (i in contentDirectory.indices) {
                        // Entries are read relative to the asset folder; only their bare names
                        // become cache keys.
                        val filePath = assetsFolder + "/" + contentDirectory[i]
                        val cachedImage = contentDirectory[i]
                        if (ImageCacheManager.mDiskCache != null) {
                            // "logo.png" is stored under the key "logo.pngpreload".
                            ImageCacheManager.mDiskCache!!.saveDataStream(
                                assetManager.open(filePath),
                                cachedImage + "preload",
                                false
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                GBLog.e(TAG, "Failed to copy asset folder $assetsFolder", e)
            }
        }
        // Runs whether or not an asset folder was given.
        if (focalSettingsImageData != null) {
            SettingsFocalPointImagesManager.getInstance().preloadFromJsondata(
                focalSettingsImageData
            )
        }
    }

    //endregion
}
