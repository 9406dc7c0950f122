/*
 * Gives the whole process one image cache: a GBImageCache memory tier over a DiskCache in the
 * sandbox images directory, plus a map of loaded GIF drawables. Lookups try memory, then the disk
 * record, then a preloaded bitmap file. Each hit from disk or from a preload is put back into
 * memory. Saves always go to memory and go to disk only on request. Every image key is the file
 * name plus "/imagedata", and the object's init builds all the caches on first access.
 */
package com.obvizo.v2.core.data.images.cache

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.CryptoHelper
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import java.util.HashMap
import java.util.UUID

object ImageCacheManager {
    var mMemCache: GBImageCache? = null
        private set
    var mDiskCache: DiskCache? = null
        private set
    var mSettingsImageCache: DiskCache? = null
        private set //Special DiskCache dedicated to settings
    private var mLoadedGifs: HashMap<String, Drawable>? = null

    fun getImageDataFromCache(fileName: String, width: Int, height: Int,
                              sizeInKey: Boolean): GBImageData? {
        var imageData: GBImageData? = null
        val key = "$fileName/imagedata"
        // With sizeInKey true, the memory tier also appends width and height to this key.
        imageData = if (mMemCache != null) mMemCache!!.getImageDataFromCache(key, width, height, sizeInKey) else null
        if (imageData == null && mDiskCache != null) {
            GBLog.d(TAG, "Image Data File  $key not found in memory cache, try to load from disk cache ")
            val imgData = mDiskCache?.getObject(key) as? GBImageDiskData
            if (imgData != null) {
                imageData = GBImageData(imgData)
                // The view size is set before loading so that the bitmap request and the memory
                // key both use it.
                imageData.setViewDimensions(width, height)
                if (imageData.mBitmapPath != null) {
                    // The !! throws if getFile returns null for the stored bitmap path.
                    imageData.mBitmapAbsolutePath = mDiskCache?.getFile(imageData.mBitmapPath, false)!!.absolutePath
                    // A view with zero width and positive height asks for the bitmap with 0 and 0
                    // rather than with 0 and that height.
                    imageData.mBitmap = if (imageData.mViewWidth == 0 && imageData.mViewHeight > 0) {
                        mDiskCache?.getBitmap(imageData.mBitmapPath, 0, 0)
                    } else {
                        mDiskCache?.getBitmap(imageData.mBitmapPath, imageData.mViewWidth, imageData.mViewHeight)
                    }
                }
                // Storing the rebuilt data lets the next lookup with the same key and size skip
                // the disk.
                mMemCache?.addImageDataToCache(key, imageData, sizeInKey)
            }
        }
        if (imageData == null) {
            // This is reached when neither tier has the record, including when the disk cache is
            // null.
            imageData = getPreloadedImageContent(fileName, width, height, sizeInKey)
        }
        return imageData
    }

    fun getImageDataFromCache(fileName: String, dimension: GBUIDimension, sizeInKey: Boolean): GBImageData? {
        return getImageDataFromCache(fileName, dimension.w, dimension.h, sizeInKey)
    }

    fun getImageFromMemoryCache(fileName: String, width: Int, height: Int,
                                resizeToView: Boolean): GBImageData? {
        var imageData: GBImageData? = null
        val key = "$fileName/imagedata"
        // Memory only. With resizeToView true, the sized key is tried first and then the bare key,
        // so an entry stored without a size still answers a sized request.
        imageData = mMemCache?.getImageDataFromCache(key, width, height, resizeToView)
        if (imageData == null && resizeToView) {
            imageData = mMemCache?.getImageDataFromCache(key, width, height, false)
        }
        return imageData
    }

    fun getImageFromMemoryCache(fileName: String, dimension: GBUIDimension, resizeToView: Boolean): GBImageData? {
        return getImageFromMemoryCache(fileName, dimension.w, dimension.h, resizeToView)
    }

    fun getPreloadingFilename(fileName: String): String {
        // Preload files are named by the CryptoHelper.toMD5 result of the file name plus
        // "preload", so their names are unrelated to the "/imagedata" keys.
        return CryptoHelper.toMD5(fileName) + "preload"
    }

    private fun getPreloadedImageContent(fileName: String, width: Int, height: Int, sizeInKey: Boolean): GBImageData? {
        var imageData: GBImageData? = null
        val bmp = if (mDiskCache != null) mDiskCache!!.getBitmap(getPreloadingFilename(fileName), false, width, height) else null
        if (bmp != null) {
            imageData = GBImageData()
            imageData.run {
                // A preloaded bitmap is always marked PNG and gets a path in the disk cache
                // directory when that directory path is known.
                mFileFormat = GBImageDiskData.FileFormat.PNG
                mBitmap = bmp
                if (mDiskCache?.path != null) {
                    mDiskCache?.path?.apply {
                        mBitmapPath = "$this/${getPreloadingFilename(fileName)}"
                    }
                }
                // It is cached under the same "/imagedata" key as the disk path uses, so the next
                // lookup finds it in memory.
                mMemCache?.addImageDataToCache("$fileName/imagedata", imageData, sizeInKey)
            }
        }
        return imageData
    }

    private fun saveOnDiskCache(key: String, imageData: GBImageData?) {
        // Data with no file format is never written to disk.
        if (imageData?.mFileFormat == null || mDiskCache == null) {
            return
        }
        if (imageData.mBitmap != null && imageData.mFileFormat != null) {
            val bitmapCompression = if (imageData.mFileFormat == GBImageDiskData.FileFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            // A random UUID gives each save its own bitmap file under the key.
            imageData.mBitmapPath = "$key/bitmap/${UUID.randomUUID()}"
            mDiskCache?.saveBitmap(imageData.mBitmap, imageData.mBitmapPath, bitmapCompression)
        } else {
            // With no bitmap the path is empty, and getFile below is still called with that empty
            // path.
            imageData.mBitmapPath = ""
        }
        // Only these fields are stored. The read path rebuilds GBImageData from them and reloads
        // the bitmap through mBitmapPath.
        val imgData = GBImageDiskData().apply {
            mBitmapPath = imageData.mBitmapPath
            mFileFormat = imageData.mFileFormat
            mImageByteArray = imageData.mImageByteArray
            mHeaders = imageData.mHeaders
            mBitmapAbsolutePath = mDiskCache?.getFile(imageData.mBitmapPath, false)!!.absolutePath
        }
        mDiskCache?.saveObject(imgData, key)
    }

    /**
     * Save an imageData object in memory cache and (optionally) on disk cache
     * @param forceOnDisk also save it on disk cache
     */
    fun saveImageDataInCache(fileName: String, imageData: GBImageData?, forceOnDisk: Boolean,
                             sizeInKey: Boolean) {
        if (imageData == null) {
            return
        }
        val key = "$fileName/imagedata"
        // Memory is written first, and disk only when forceOnDisk is true and a disk cache exists.
        mMemCache?.addImageDataToCache(key, imageData, sizeInKey)
        if (mDiskCache != null && forceOnDisk) {
            saveOnDiskCache(key, imageData)
        }
    }

    /**
     * @return GifDrawable if exist in the cache
     */
    fun getLoadedGifFromCache(fileName: String): Drawable? {
        var gif: Drawable? = null
        // Returns null for any name never saved.
        if (mLoadedGifs != null && mLoadedGifs!!.containsKey(fileName)) {
            gif = mLoadedGifs!![fileName]
        }
        return gif
    }

    /**
     * Save a gif file in cache
     */
    fun saveLoadedGifInCache(fileName: String, gifDrawable: Drawable) {
        if (mLoadedGifs == null) {
            mLoadedGifs = HashMap()
        }
        // A later save under the same name replaces the earlier drawable.
        mLoadedGifs!![fileName] = gifDrawable
    }

    private const val TAG = "ImageCacheManager"

    init {
        // The percent must be set before GBImageCache is built, because the budget is read only in
        // its constructor.
        val cacheParams = GBImageCache.ImageCacheParams()
        cacheParams.setMemCacheSizePercent(0.2f) // Set memory cache to 20% of app memory
        mMemCache = GBImageCache(cacheParams)
        // Both disk caches sit under the application sandbox prefix, in separate images and
        // settings directories.
        mDiskCache = DiskCache(GBApplication.getSandboxDirPrefix() + "images")
        mSettingsImageCache = DiskCache(GBApplication.getSandboxDirPrefix() + "settings")
        mLoadedGifs = HashMap()
    }
}
