package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.ImageResizer
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.helpers.GBGifMediaHelper
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import com.obvizo.v2.core.data.images.models.GBImageRequestTag
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.network.ImageFileDownloader
import com.obvizo.v2.core.data.images.plugins.AbsBaseImagePlugin
import com.obvizo.v2.core.data.images.plugins.AbsSynchronizedImagePlugin
import com.obvizo.v2.core.data.images.v2.GBImageDownloadManager
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils

/**
 * Loads an image from an URL, from the memory cache or from the disk cache, and displays it into an ImageView.
 * Descendants of AbsBaseImagePlugin (available in com.obvizo.v2.core.data.images.plugins) can be added to run
 * before the HTTP request, before the display and after the display of the image.
 *
 *
 * How to Load an image:
 * ---------------------
 *
 * You will need to import com.obvizo.v2.core.data.images, then :
 *
 * 1. Init and link your ImageView to the instance
 *
 * `GBImageLoader.init()
 * .displayInto(holder.imageView)`
 *
 * 2. Choose the optional actions:
 * `
 * .useCache() // passes the use cache option to the image downloader
 * .listener(ImageFileListener)  // will allow you to be notified of the loading status (started/success/failure)
 * .defaultBitmap(defaultBitmap) // will show the defaultBitmap while the image is loading, or if the url is empty
 * .hideViewIfFails() // will hide the ImageView in case of failure`
 *
 * 3. finally set the url of the image with .url(imageUrl) and start the loading with .loadImage()
 *
 *
 * Once the image is retrieved, the display will be done by the GBImageLoader.
 */

open class GBImageLoader : ImageFileDownloader.OnImageDataListener {

    enum class BitmapOriginType {
        DEFAULT,
        SETTINGS
    }

    enum class PluginExecutionState {
        BEFORE_HTTP_REQUEST,
        BEFORE_IMAGE_DISPLAY,
        AFTER_DISPLAY
    }

    private var mImageStringTag: String? = null

    var mImageData: GBImageData? = null

    var mGBResponse: GBImageResponse? = GBImageResponse()
        private set
    var mFileUrl: String? = null
    // Set by displayInto()
    var mImageView: WeakReference<ImageView>? = null
        private set
    private var mImageViewLayoutParamsDimension: GBUIDimension? = null
    private var mImageFileListener: ImageFileListener? = null
    private var mShouldOnlyRunPlugins = false
    var mImageJob: Job? = null
        private set

    val mImageLoaderParams = ImageLoaderParams()

    class ImageLoaderParams {
        internal var mDefaultBitmap: Bitmap? = null
        internal var mDoResize = true
        internal var mUseCache = false
        internal val mDontAnimate = false
        internal val mStopAnimationOnClick = false
        internal val mShowPauseOverlay = false
        internal var mHideIfFails = false
    }

    /*
        Plugins management section
     */
    private val mPlugins = ArrayList<AbsBaseImagePlugin>()
    private var mCurrentImagePluginIndex: Int = 0
    private var mPluginExecutionState: PluginExecutionState = PluginExecutionState.BEFORE_HTTP_REQUEST
    private var mPluginImageOverrideDisplay: Boolean = false

    companion object {

        fun init(): GBImageLoader {
            return GBImageLoader()
        }
    }


    /* ##################################
        MAIN ImageLoader Interface implementations
       ################################## */
    open fun preloadImage(url: String?) {
        if (!url.isNullOrEmpty()) {
            mFileUrl = url

            CoroutineScope(Dispatchers.IO).async {
                preloadImageTask(url, this@GBImageLoader)
            }
        }
    }

    fun loadImage() {
        val imageView = mImageView?.get()
        imageView?.run {
            // Clearing the drawable first keeps a recycled view from showing the previous row's
            // image while this one loads.
            setImageDrawable(null)

            mImageJob = Job()
            mImageStringTag = UUID.randomUUID().toString()
            // Tagging the view with a fresh UUID lets shouldDisplayImage reject results that
            // arrive after the view was rebound to another request.
            setTag(R.id.GBImageRequestTag, GBImageRequestTag(mImageJob!!, mImageStringTag))
        }

        // Resetting index and state lets a reused loader restart the plugin chain from the first
        // plugin.
        mCurrentImagePluginIndex = 0
        mPluginExecutionState = PluginExecutionState.BEFORE_HTTP_REQUEST
        mImageData = null
        executeImagePlugins()
    }


    fun runPlugins() {
        mShouldOnlyRunPlugins = true
        mCurrentImagePluginIndex = 0
        mPluginExecutionState = PluginExecutionState.BEFORE_HTTP_REQUEST
        executeImagePlugins()
    }


    private fun initImageLoading() {
        val imageFileNameIsValid = Utils.isStringNonNull(mFileUrl)
        if (!imageFileNameIsValid) {
            val imageView = mImageView?.get()
            imageView?.run {
                tag = null
                if (mImageLoaderParams.mHideIfFails) {
                    visibility = View.GONE
                } else if (mImageLoaderParams.mDefaultBitmap != null) {
                    displayDefaultBitmap()
                } else {
                    setImageDrawable(null)
                }
            }
            return
        }

        mImageView?.get()?.visibility = View.VISIBLE

        // If this image is currently in the downloadStack
        if (mFileUrl?.let { GBImageDownloadManager.isImageInStack(it) } == true) {
            if (mImageLoaderParams.mDefaultBitmap != null) {
                displayDefaultBitmap()
            }
        }

        // ************************************
        // Looking for image in memory cache...
        // ************************************

        mImageData = mFileUrl?.let {
            // With the view gone no dimensions can be read, so -1 by -1 is passed as the size.
            if (mImageView!!.get() != null) {
                ImageCacheManager.getImageFromMemoryCache(
                    it,
                    getImageViewDimension(),
                    mImageLoaderParams.mDoResize
                )
            } else {
                ImageCacheManager.getImageFromMemoryCache(
                    it,
                    -1,
                    -1,
                    mImageLoaderParams.mDoResize
                )
            }
        }

        if (isImageDataValid()) {
            handleRetrievedImageData(mImageData!!, generateResponseFromCache())
            return
        }

        // Make sure there is no image in the loadingImagesStack
        CoroutineScope(Dispatchers.IO).async {
            mFileUrl?.let { url ->
                if (GBImageDownloadManager.isImageInStack(url)) {
                    // Registers as an observer instead of starting a second download of the same
                    // url.
                    GBImageDownloadManager.registerObserverForImage(url, initImageLoadingObserver(this@GBImageLoader))
                    return@async
                }

                // Looking for image in cache...
                mImageData = if (mImageView!!.get() != null) {
                    ImageCacheManager.getImageDataFromCache(
                        url,
                        getImageViewDimension(),
                        mImageLoaderParams.mDoResize
                    )
                } else {
                    ImageCacheManager.getImageDataFromCache(
                        url,
                        -1,
                        -1,
                        mImageLoaderParams.mDoResize
                    )
                }

                if (isImageDataValid()) {
                    // View updates must run on the main thread, so the display is switched from
                    // the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        showCachedImageOnMain(this@GBImageLoader)
                    }
                    return@async
                }

                /*
                    The following methods are executed if the image isn't yet in cache, so, we load it first:
                    1. Runs the ImageLoading Start Callback
                    2. In case the default bitmap is not null, displays the default bitmap
                    3. Creates a new ImageFileDownloader instance and continues the image loading
                 */
                loadStartedCallback()
                if (mImageLoaderParams.mDefaultBitmap != null) {
                    withContext(Dispatchers.Main) {
                        showDefaultBitmapOnMain(this@GBImageLoader)
                    }
                }

                mImageData = initImageData(mFileUrl)
                // Marking the url as in the stack before the download starts makes later loaders
                // for the same url wait on this one.
                GBImageDownloadManager.setImageInStack(url)

                // Create the image downloader and run it
                ImageFileDownloader(
                    url,
                    mImageData!!,
                    this@GBImageLoader,
                    mImageLoaderParams.mUseCache,
                    mImageLoaderParams.mDoResize
                ).setJob(mImageJob!!).run()
            }

        }
    }

    /**
     * Helper function... Builds a new GBImageData for the given url, with its file format and view dimensions set
     */
    fun initImageData(url: String?): GBImageData {
        val imageData = GBImageData()

        // Set the file format
        setImageDataFileFormat(url, imageData)

        // Set the width & height of the imageData
        if (mImageView?.get() != null) {
            imageData.setViewDimensions(getImageViewDimension())
        } else {
            imageData.setViewDimensions(
                -1,
                -1
            )
        }
        return imageData
    }


    private fun setImageDataFileFormat(url: String?, imageData: GBImageData) {
        // Get the file extension
        val fileFormat = FilenameUtils.getExtension(url)
        fileFormat?.let {
            val formatLowerCase = it.lowercase(Locale.getDefault())
            when {
                // URLs with no extension are treated as PNG.
                formatLowerCase == "" -> imageData.mFileFormat = GBImageDiskData.FileFormat.PNG

                // contains() is used, so an extension such as "jpeg2" or "gifx" still matches.
                formatLowerCase.contains("jpg") || formatLowerCase.contains("jpeg") -> imageData.mFileFormat =
                    GBImageDiskData.FileFormat.JPEG
                formatLowerCase.contains("gif") -> imageData.mFileFormat =
                    GBImageDiskData.FileFormat.GIF
                else -> imageData.mFileFormat = GBImageDiskData.FileFormat.PNG
            }
        }
    }

    /**
     * 1. If the image is a GIF -> Create the GIF Drawable (TOP PRIORITY)
     * 2. If the imageView is not null -> Check if the GET request for the image is still the same
     * 3. If everything went well, display the image according to the plugins settings
     */
    internal fun handleRetrievedImageData(
        imageData: GBImageData,
        response: GBImageResponse?
    ) {
        mImageData = imageData
        mGBResponse = response

        // 1. If the image is a GIF -> Create the GIF Drawable
        if (imageData.mFileFormat == GBImageDiskData.FileFormat.GIF) {
            // GIFs are decoded into their drawable data before the request check, so the decoded
            // data replaces the raw data.
            mImageData = GBGifMediaHelper.initMediaHelper(mImageView!!.get())
                .isAnimated(!mImageLoaderParams.mDontAnimate)
                .decodeImageData(imageData, mFileUrl!!)
        }

        // 2. Check if the GET request for the retrieved image is still the same (if not do not continue for processing the image)
        val imageView = mImageView!!.get()
        if (!shouldDisplayImage(imageView, mImageStringTag)) {
            return
        }

        // 3. If everything went well, display the image according to the plugins settings
        mPluginExecutionState = PluginExecutionState.BEFORE_IMAGE_DISPLAY
        mCurrentImagePluginIndex = 0
        executeImagePlugins()
    }

    /**
     * Creates a response marked as coming from the cache for the current url, and keeps it as the current response
     */
    internal fun generateResponseFromCache(): GBImageResponse {
        // Create a GBResponse
        val response = GBImageResponse()
        mGBResponse = response
        response.isFromCache = true
        response.setHttpResponse(HttpResult())
        response.httpResponse!!.setRequestUrl(mFileUrl)

        return response
    }


    /**
     * Displays the image data into the image view according to its file format, then runs the success callback
     */
    private fun displayImage(imageView: ImageView?, imageData: GBImageData?) {
        if (imageView == null || imageData == null) {
            return
        }
        // The default bitmap skips the request check and the success callback, so a placeholder
        // never counts as a successful load.
        if (imageData.mIsDefaultData) {
            imageView.setImageBitmap(imageData.mBitmap)
            return
        }

        // If a GET request has already happened while the image was retrieved from disk, make sure that the call was for this specific ImageView
        if (!shouldDisplayImage(imageView, mImageStringTag)) {
            return
        }

        // The request tag is cleared once the image is shown, so any later result for this request
        // fails shouldDisplayImage.
        imageView.setTag(R.id.GBImageRequestTag, null)

        // Check for the image format to choose to display method
        if (imageData.mFileFormat == null) {
            if (imageData.mBitmap != null) {
                imageView.setImageBitmap(imageData.mBitmap)
            }
            return
        }
        when (imageData.mFileFormat) {
            GBImageDiskData.FileFormat.GIF -> {
                GBGifMediaHelper.initMediaHelper(mImageView!!.get())
                    .isAnimated(!mImageLoaderParams.mDontAnimate)
                    .addOverlayOnAnimationPause(mImageLoaderParams.mShowPauseOverlay)
                    .stopAnimationOnClick(mImageLoaderParams.mStopAnimationOnClick)
                    .displayGIF(mImageData)
            }

            GBImageDiskData.FileFormat.PNG,
            GBImageDiskData.FileFormat.JPEG -> if (imageData.mBitmap != null) {
                imageView.setImageBitmap(
                    imageData.mBitmap
                )
            }

            // Base64 data is not displayed by this method.
            GBImageDiskData.FileFormat.BASE64 -> {}

            else -> if (imageData.mBitmap != null) {
                imageView.setImageBitmap(imageData.mBitmap)
            }
        }
        if (!imageData.mIsDefaultData) {
            loadSuccessCallback(mGBResponse!!.isFromCache, mImageData, mGBResponse)
        }
    }

    internal fun isImageDataValid(): Boolean {
        val imageData = mImageData ?: return false
        // Data is valid when at least one of bytes, bitmap or base64 payload is present.
        return !(imageData.mImageByteArray == null &&
                imageData.mBitmap == null &&
                imageData.mBase64Data == null)
    }

    internal fun displayDefaultBitmap() {
        val imageData = GBImageData()
        imageData.mBitmap = mImageLoaderParams.mDefaultBitmap
        imageData.mIsDefaultData = true
        mImageData = imageData
        mPluginExecutionState = PluginExecutionState.BEFORE_IMAGE_DISPLAY
        mCurrentImagePluginIndex = 0
        executeImagePlugins()
    }


    /* ##################################
        IMAGE VIEW BIND methods - allow the behavior of the imageloader to change after a recycle on the imageview
       ################################## */
    fun shouldDisplayImage(imageView: ImageView?, imageTag: String?): Boolean {
        val currentImageRequest: GBImageRequestTag =
            imageView?.getTag(R.id.GBImageRequestTag) as? GBImageRequestTag ?: return false

        // The match is against mImageStringTag, not the imageTag argument; a recycled view carries
        // the tag of a newer loadImage call, so stale results from an older request are dropped
        // here.
        return currentImageRequest.mUrl != null && currentImageRequest.mUrl == mImageStringTag
    }


    /* ##################################
        PLUGINS MANAGEMENT SECTION
       ################################## */
    /**
     * This method is called asynchronously by plugins' runPlugin methods, main idea is to let the loop that runs the plugin stop, and leave the management to the plugin, and get back to the loop when it finishes
     */
    open fun executeNextImagePlugin() {
        // Called by a synchronized plugin once its asynchronous work is done; the increment skips
        // that plugin so it is not run twice.
        mCurrentImagePluginIndex++
        executeImagePlugins()
    }

    /**
     * This method loops over all the plugins and executes their runPlugin methods, and stops at the synchronized ones
     */
    private fun executeImagePlugins() {
        val pluginsSize = mPlugins.size
        var canFinishExecution = true
        while (mCurrentImagePluginIndex < pluginsSize) {
            val imagePlugin = mPlugins[mCurrentImagePluginIndex]
            when (mPluginExecutionState) {
                PluginExecutionState.BEFORE_HTTP_REQUEST -> imagePlugin.runPluginBeforeHTTPRequest()

                PluginExecutionState.BEFORE_IMAGE_DISPLAY -> {
                    val shouldDisplay = imagePlugin.runPluginBeforeDisplay()
                    if (!shouldDisplay) {
                        // The flag is never reset, so one refusal suppresses display for the rest
                        // of this loader's lifetime.
                        mPluginImageOverrideDisplay = true
                    }
                }

                PluginExecutionState.AFTER_DISPLAY -> imagePlugin.runPluginAfterDisplay()
            }
            // A synchronized plugin takes over control: the loop stops here and resumes only when
            // the plugin calls executeNextImagePlugin, which advances past it.
            if (imagePlugin is AbsSynchronizedImagePlugin) {
                canFinishExecution = false
                break
            }
            mCurrentImagePluginIndex++
        }
        // Skipped when a synchronized plugin broke out of the loop, so the state machine advances
        // only once every plugin of the current state has run.
        if (canFinishExecution) {
            finishPluginExecution()
        }
    }

    /**
     * This method will fire for getting back from the parent's runPlugin methods.
     * It will try to switch to the right state or finish the execution if there is nothing to do anymore
     */
    private fun finishPluginExecution() {
        // Plugins run in three passes, BEFORE_HTTP_REQUEST, then BEFORE_IMAGE_DISPLAY, then
        // AFTER_DISPLAY; each pass restarts at index 0 and AFTER_DISPLAY ends the chain.
        when (mPluginExecutionState) {
            PluginExecutionState.BEFORE_HTTP_REQUEST -> {
                mPluginExecutionState = PluginExecutionState.BEFORE_IMAGE_DISPLAY
                // In plugins-only mode the loading and display steps are skipped and only the next
                // plugin pass is run.
                if (mShouldOnlyRunPlugins) {
                    mCurrentImagePluginIndex = 0
                    executeImagePlugins()
                    return
                }
                // If the HTTP Request was bypassed
                if (mImageData != null) {
                    handleRetrievedImageData(mImageData!!, mGBResponse)
                    return
                }
                initImageLoading()
            }

            PluginExecutionState.BEFORE_IMAGE_DISPLAY -> {
                mPluginExecutionState = PluginExecutionState.AFTER_DISPLAY
                // Any plugin returning false from runPluginBeforeDisplay sets
                // mPluginImageOverrideDisplay, which suppresses display here; AFTER_DISPLAY
                // plugins still run.
                if (!mShouldOnlyRunPlugins && !mPluginImageOverrideDisplay) {
                    val imageView = mImageView?.get()
                    imageView?.let {
                        displayImage(imageView, mImageData)
                    }
                }
                mCurrentImagePluginIndex = 0
                executeImagePlugins()
            }

            else -> {}
        }
    }


    /* ##################################
        GBImageLoader HTTP Requests management
       ################################## */
    override fun onImageDataDownloadSuccess(
        imageData: GBImageData?,
        response: GBImageResponse?
    ) {
        handleRetrievedImageData(imageData!!, response)
    }

    override fun onImageDataDownloadFailed(
        response: GBImageResponse?
    ) {
        loadFailedCallback(response)
    }


    /* ##################################
        GBImageLoader Listener callback methods
       ################################## */
    private fun loadSuccessCallback(
        isImageLoadedFromCache: Boolean,
        imageData: GBImageData?,
        response: GBImageResponse?
    ) {
        // The listener is notified only when both the image data and the response are non-null.
        if (mImageFileListener != null && imageData?.let { response } != null) {
            response?.run {
                setImageData(imageData)
                isFromCache = isImageLoadedFromCache

                mImageFileListener?.onImageFileLoadSuccess(this)
            }
        }
        // The listener is cleared after one success or failure, so it is called at most once per
        // loader.
        mImageFileListener = null
    }

    private fun loadFailedCallback(response: GBImageResponse?) {
        // The view is hidden even when no listener or response is present.
        if (mImageLoaderParams.mHideIfFails) {
            mImageView?.get()?.visibility = View.GONE
        }
        if (mImageFileListener != null && response != null) {
            mImageFileListener?.onImageFileLoadFailed(response)
        }
        mImageFileListener = null
    }

    private fun loadStartedCallback() {
        mImageFileListener?.onImageFileLoadStarted()
    }

    /**
     * This method will allow to get a bitmap out of its URL. Returns null if the bitmap could not be found.
     *
     * @param fileUrl
     * @param bitmapType : enum of from where to get the image:
     *                   DEFAULT : Get directly from mem + disk caches
     *                   SETTINGS : Get from mem cache, else decode the Bitmap object from the settings image cache file
     * @param width
     * @param height
     */
    fun loadBitmap(
        fileUrl: String?,
        bitmapType: BitmapOriginType,
        width: Int,
        height: Int
    ): Bitmap? {
        var bitmap: Bitmap? = null
        if (Utils.isStringValid(fileUrl)) {
            when (bitmapType) {
                BitmapOriginType.DEFAULT -> {
                    val imageData = ImageCacheManager.getImageDataFromCache(fileUrl!!, width, height, true)
                    if (imageData?.mBitmap != null) {
                        bitmap = imageData.mBitmap
                    }
                }

                BitmapOriginType.SETTINGS -> {
                    // Look for the image in the memCache first
                    var imageData: GBImageData? = null

                    // SETTINGS looks only in the memory cache first, then falls back to the
                    // settings disk cache file, not the regular disk cache.
                    imageData = ImageCacheManager.mMemCache?.getImageDataFromCache(fileUrl!!, width, height, true)

                    if (imageData?.mBitmap != null) {
                        bitmap = imageData.mBitmap
                    } else {
                        var absImagePath: String? = null

                        // Get the image file path from the settings image cache
                        val settingsCache: DiskCache? = ImageCacheManager.mSettingsImageCache
                        val cacheFile = settingsCache?.getFile(fileUrl, false)
                        cacheFile?.let {
                            absImagePath = it.absolutePath
                        }

                        // Decode the bitmap object from the stored file and store it in the memCache
                        bitmap =
                            ImageResizer.decodeSampledBitmapFromFile(
                                absImagePath, width, height
                            )
                        // The decoded bitmap is added to the memory cache so the next SETTINGS
                        // lookup for this url and size is served from memory.
                        if (bitmap != null) {
                            imageData = GBImageData()
                            imageData.mBitmap = bitmap
                            imageData.setViewDimensions(width, height)
                            ImageCacheManager.mMemCache?.addImageDataToCache(fileUrl, imageData, true)
                        }
                    }
                }
            }
        }
        return bitmap
    }

    /* ##################################
        GBImageLoader builder methods
       ################################## */
    fun url(url: String?): GBImageLoader {
        this.mFileUrl = url
        return this
    }

    fun displayInto(imageView: ImageView): GBImageLoader {
        mImageView = WeakReference(imageView)
        // Layout params are captured at bind time; values such as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) are negative and later ignored.
        mImageViewLayoutParamsDimension = if (imageView.layoutParams != null) {
            GBUIDimension(
                imageView.layoutParams.width,
                imageView.layoutParams.height
            )
        } else {
            GBUIDimension(0, 0)
        }
        return this
    }

    fun useCache(): GBImageLoader {
        mImageLoaderParams.run {
            mUseCache = true
        }
        return this
    }

    fun noResize(): GBImageLoader {
        mImageLoaderParams.mDoResize = false
        return this
    }

    fun listener(listener: ImageFileListener): GBImageLoader {
        mImageFileListener = listener
        return this
    }

    fun defaultBitmap(defaultBitmap: Bitmap?): GBImageLoader {
        mImageLoaderParams.mDefaultBitmap = defaultBitmap
        return this
    }

    fun hideViewIfFails(): GBImageLoader {
        mImageLoaderParams.mHideIfFails = true
        return this
    }

    fun addImagePlugin(plugin: AbsBaseImagePlugin): GBImageLoader {
        plugin.initPlugin(this)
        mPlugins.add(plugin)
        return this
    }

    /* ##################################
        Helping methods
       ################################## */
    /**
     * @return GBUIDimension : Returns the Width and Height of the ImageView
     * (The positive layout params dimensions are used instead of the measured ones when they differ)
     */
    private fun getImageViewDimension(): GBUIDimension {
        val imageView: View? = mImageView?.get()

        val imageViewLayoutParamsDimension = mImageViewLayoutParamsDimension

        val dimension = if (imageView != null && imageViewLayoutParamsDimension != null) {
            var w = imageView.width
            var h = imageView.height

            // A positive layout size wins over the measured size, e.g. measured 0x0 before layout
            // with params 300x200 gives 300x200.
            if (imageViewLayoutParamsDimension.w > 0 && imageView.width != imageViewLayoutParamsDimension.w) {
                w = imageViewLayoutParamsDimension.w
            }
            if (imageViewLayoutParamsDimension.h > 0 && imageView.height != imageViewLayoutParamsDimension.h) {
                h = imageViewLayoutParamsDimension.h
            }
            // If either side is still unknown or non-positive the result is 0x0, not a partial
            // size.
            if (w > 0 && h > 0) {
                GBUIDimension(w, h)
            } else {
                GBUIDimension(0, 0)
            }
        } else {
            if (imageView != null) {
                GBUIDimension(
                    imageView.width,
                    imageView.height
                )
            } else {
                GBUIDimension(0, 0)
            }
        }
        return dimension
    }

}
