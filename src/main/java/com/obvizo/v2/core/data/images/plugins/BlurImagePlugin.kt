/*
 * Before display, swaps the loader's image data for a new object that carries the same file format
 * and default flag but a bitmap from Blur.fastblur, called with 20. It returns true whether or not
 * a bitmap was present.
 */
package com.obvizo.v2.core.data.images.plugins

import com.obvizo.v2.core.common.utils.ui.Blur
import com.obvizo.v2.core.data.images.models.GBImageData

class BlurImagePlugin : AbsBaseImagePlugin() {

    override fun runPluginBeforeDisplay(): Boolean {
        if (mImageLoader?.mImageData?.mBitmap != null) {
            val oldBitmapData = mImageLoader?.mImageData!!
            var newBitmapData = GBImageData()
            newBitmapData.mBitmap = oldBitmapData.mBitmap
            newBitmapData.mFileFormat = oldBitmapData.mFileFormat
            newBitmapData.mIsDefaultData = oldBitmapData.mIsDefaultData
            val scaleFactor = 20
            newBitmapData.mBitmap =
                newBitmapData.mBitmap?.let { Blur.fastblur(it, scaleFactor) }
            mImageLoader?.mImageData = newBitmapData
        }
        return true
    }
}
