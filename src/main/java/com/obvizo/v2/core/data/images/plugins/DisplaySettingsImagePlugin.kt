/*
 * Supplies the image loader with settings images from local caches or from the focal-point
 * manager, rather than from the network. Before the HTTP request, a name that is a valid URL
 * becomes the loader's file URL. A DEFAULT image is then read from the memory cache or decoded
 * from the settings file cache. A FOCALPOINT image is fetched on an IO coroutine, first waiting
 * for the view to be measured unless useImageHeight is set. Each branch stores its result in
 * mImageLoader.mImageData and then calls finishExecution, on the main thread for the coroutine
 * path.
 */
package com.obvizo.v2.core.data.images.plugins

import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.widget.ImageView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ImageResizer
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DisplaySettingsImagePlugin(
    private val imageName: String?,
    private val imageType: ImageType,
    private val useImageHeight: Boolean
) : AbsSynchronizedImagePlugin() {

    enum class ImageType {
        DEFAULT, FOCALPOINT
    }

    val TAG = "DisplaySettingsImagePlugin"
    /**
     * Both fields stay -1 in this class, so that value is what the memory cache lookup, the
     * sampled decode and setViewDimensions receive.
     */
    private var mWidth = -1
    private var mHeight = -1

    override fun runPluginBeforeHTTPRequest() {
        if (URLUtil.isValidUrl(imageName)) {
            mImageLoader?.mFileUrl = imageName
        }
        // An invalid name or a null view skips every branch and falls through to finishExecution,
        // leaving the loader's image data untouched.
        if (Utils.isStringValid(imageName)) {
            val currentImageView = mImageLoader?.mImageView?.get()
            if (currentImageView != null) {
                when(imageType) {
                    ImageType.DEFAULT -> {
                        mImageLoader?.mImageData = getSettingsImageDataFromUrl(imageName!!)
                        finishExecution()
                        return
                    }
                    ImageType.FOCALPOINT -> {
                        if (useImageHeight) {
                            loadImageBySettingsImageId()
                            return
                        } else {
                            getSettingsFocalImageData()
                            return
                        }
                    }
                }
            }
        }
        finishExecution()
    }

    private fun getSettingsImageDataFromUrl(imageName: String): GBImageData? {
        // The memory cache is tried first. On a miss the file from the settings cache is decoded
        // and added back to the memory cache, so a failed decode returns null and caches nothing.
        var imgData = ImageCacheManager.mMemCache?.getImageDataFromCache(imageName, mWidth, mHeight, true)
        if (imgData == null) {
            val file = ImageCacheManager.mSettingsImageCache?.getFile(imageName, false)
            val bitmap = ImageResizer.decodeSampledBitmapFromFile(file?.absolutePath, mWidth, mHeight)
            if (bitmap != null) {
                imgData = GBImageData()
                imgData.mBitmap = bitmap
                imgData.setViewDimensions(mWidth, mHeight)
                ImageCacheManager.mMemCache?.addImageDataToCache(imageName, imgData, true)
            }
        }
        return imgData
    }

    private fun getSettingsFocalImageData() {
        val currentImageView = mImageLoader?.mImageView?.get() as ImageView
        val height = currentImageView.measuredHeight
        if (height > 0) {
            loadImageBySettingsImageId()
        } else {
            val imageView = mImageLoader?.mImageView?.get() as ImageView
            val vto: ViewTreeObserver? = imageView.viewTreeObserver
            // With no measured height yet, the load waits for a pre-draw pass in which the height
            // is positive, and then the listener tries to remove itself so that the load runs
            // once.
            vto?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val currentImageView = mImageLoader?.mImageView?.get() as ImageView
                    val height = currentImageView.measuredHeight
                    if (height > 0) {
                        loadImageBySettingsImageId()
                        try {
                            val imageView = mImageLoader?.mImageView?.get() as ImageView
                            val vto: ViewTreeObserver? = imageView.viewTreeObserver
                            vto?.removeOnPreDrawListener(this)
                        } catch (e: Exception) {
                            GBLog.e(TAG, "Failed to remove imageview onPreDrawListener")
                        }
                    }
                    // Returning true lets every draw pass proceed, including those before the
                    // height is known.
                    return true
                }
            })
        }
    }

    private fun loadImageBySettingsImageId() {
        // The focal-point lookup is a suspend call run on IO, and its result is applied and
        // finishExecution called on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val currentImageView = mImageLoader?.mImageView?.get()
            val imgData = getFocalImageData(currentImageView)
            withContext(Dispatchers.Main) {
                mImageLoader?.mImageData = imgData
                finishExecution()
            }
        }
    }

    private suspend fun getFocalImageData(imageView: ImageView?): GBImageData? {
        if (imageView != null) {
            val result = SettingsFocalPointImagesManager.getInstance().getFocalPointBitmap(imageName, imageView.width, imageView.height)
            result?.let {
                val imgData = GBImageData()
                imgData.mBitmap = it
                return imgData
            }
        }
        return null
    }

}
