package com.obvizo.v2.core.data.images.plugins

import android.view.View
import android.view.animation.AlphaAnimation

/**
 * Fades in images that were not served from cache, hiding the view before display and animating
 * alpha afterwards.
 */
class FadeDisplayImagePlugin : AbsBaseImagePlugin() {
    //region Constants

    private val mFadingTime = 300L

    //endregion

    //region Public Methods

    override fun runPluginBeforeDisplay(): Boolean {
        if (mImageLoader?.getMImageView()?.get() == null) return true
        // Images from cache show at once, with no fade.
        if (mImageLoader!!.getMGBResponse() != null && mImageLoader!!.getMGBResponse()!!.isFromCache) return true
        val imageData = mImageLoader?.getMImageData()
        // Only real image data is hidden; default data keeps its current visibility.
        if (!imageData!!.getMIsDefaultData()) {
            (this.getMImageLoader()
                ?.getMImageView()?.get())!!.visibility =
                View.INVISIBLE
            return true
        }
        return true
    }

    override fun runPluginAfterDisplay() {
        if ((mImageLoader?.getMImageView()?.get() == null)) return
        // INVISIBLE here marks a view hidden by runPluginBeforeDisplay; other views are left as
        // they are.
        if ((mImageLoader?.getMImageView()?.get())!!.visibility == View.INVISIBLE) {
            if (!mImageLoader?.getMImageData()!!.getMIsDefaultData()) {
                // Opacity goes from 0 to 1 over 300 ms.
                val alpha = AlphaAnimation(0.0f, 1.0f)
                alpha.duration = mFadingTime

                (this.getMImageLoader()?.getMImageView()
                    ?.get())!!.animation = alpha
                (this.getMImageLoader()?.getMImageView()
                    ?.get())!!.visibility = View.VISIBLE
                (this.getMImageLoader()?.getMImageView()
                    ?.get())!!.animation.start()
            }
        }
    }

    //endregion
}
