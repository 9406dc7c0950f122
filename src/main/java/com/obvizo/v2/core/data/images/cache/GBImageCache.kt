/*
 * Wraps an androidx LruCache of GBImageData keyed by string and sized once, from ImageCacheParams,
 * at construction. The budget and each entry's weight are both counted in kilobytes. Entries are
 * keyed by name alone or by name plus view width and height. An entry already stored under a key
 * is kept rather than replaced.
 */
package com.obvizo.v2.core.data.images.cache

import androidx.collection.LruCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import kotlin.math.roundToInt

class GBImageCache(cacheParams: ImageCacheParams) {

    private var mMemoryCache: LruCache<String, GBImageData>? = null

    class ImageCacheParams {
        /**
         * The default budget is 5120 KB, used unless setMemCacheSizePercent is called before
         * GBImageCache reads it in its constructor.
         */
        var memCacheSize = 1024 * 5
            private set

        fun setMemCacheSizePercent(percent: Float) {
            require(!(percent < 0.02f || percent > 0.8f)) { "setMemCacheSizePercent - percent must be between 0.02 and 0.8 (inclusive)" }
            // For example, a 268435456-byte max heap with 0.2 gives 268435456 * 0.2 / 1024 =
            // 52428.8, rounded to 52429 KB.
            memCacheSize = (Runtime.getRuntime().maxMemory() * percent / 1024).roundToInt()
        }
    }

    init {
        init(cacheParams)
    }

    private fun init(params: ImageCacheParams) {
        GBLog.i(TAG, "Memory cache created (size = ${params.memCacheSize})")
        mMemoryCache = object : LruCache<String, GBImageData>(params.memCacheSize) {
            // Each entry counts its bitmap and bytes in kilobytes (rounded up), as the budget does. A
            // GIF's bitmap may be decoded after it is cached, so only its bytes count, keeping an
            // entry's size the same from put to removal.
            override fun sizeOf(key: String, value: GBImageData): Int {
                val bitmapBytes = if (value.mFileFormat == GBImageDiskData.FileFormat.GIF) 0 else value.mBitmap?.byteCount ?: 0
                return (bitmapBytes + (value.mImageByteArray?.size ?: 0) + 1023) / 1024
            }
        }
    }

    fun addImageDataToCache(key: String?, data: GBImageData?, sizeInKey: Boolean) {
        if (key == null || data == null)
            return
        val keyWithSize = formatNameForMemCache(key, data.mViewWidth, data.mViewHeight, sizeInKey)
        // Checking get first keeps the existing entry, and get also marks that entry as recently
        // used.
        if (mMemoryCache != null && mMemoryCache!!.get(keyWithSize) == null) {
            mMemoryCache?.put(keyWithSize, data)
        }
    }

    fun getImageDataFromCache(fileName: String, width: Int, height: Int, sizeInKey: Boolean): GBImageData? {
        mMemoryCache?.get(formatNameForMemCache(fileName, width, height, sizeInKey))?.let {
            return it
        }
        return null
    }

    private fun formatNameForMemCache(s: String, width: Int, height: Int, sizeInKey: Boolean): String {
        // Width and height are appended with no separator, so "a" at 120 by 80 becomes "a12080".
        return if (sizeInKey) s + width + height else s
    }

    companion object {
        private const val TAG = "GBImageCache"
    }
}
