/*
 * Fades in freshly loaded, non-default images. Before display, it hides the target view unless
 * there is no view or the response came from cache. After display, it runs a 300 ms alpha
 * animation from transparent to opaque on any view it left invisible. Both hooks return early when
 * the weak view reference is cleared.
 */
package com.obvizo.v2.core.data.images.plugins

import android.view.View
import android.view.animation.AlphaAnimation

class FadeDisplayImagePlugin : AbsBaseImagePlugin() {
    //region Constants

    private val mFadingTime = 300L

    //endregion

    //region Public Methods

    override fun runPluginBeforeDisplay(): Boolean {
        if (mImageLoader?.mImageView?.get() == null) return true
        // Cached responses are shown at once without the fade.
        if (mImageLoader!!.mGBResponse != null && mImageLoader!!.mGBResponse!!.isFromCache) return true
        val imageData = mImageLoader?.mImageData
        // Every path returns true. Only the view's visibility differs.
        if (!imageData!!.getMIsDefaultData()) {
            (this.getMImageLoader()
                ?.mImageView?.get())!!.visibility =
                View.INVISIBLE
            return true
        }
        return true
    }

    override fun runPluginAfterDisplay() {
        if ((mImageLoader?.mImageView?.get() == null)) return
        // Only views hidden by the before-display hook are animated. Default data is never faded.
        if ((mImageLoader?.mImageView?.get())!!.visibility == View.INVISIBLE) {
            if (!mImageLoader?.mImageData!!.getMIsDefaultData()) {
                val alpha = AlphaAnimation(0.0f, 1.0f)
                alpha.duration = mFadingTime

                (this.getMImageLoader()?.mImageView
                    ?.get())!!.animation = alpha
                (this.getMImageLoader()?.mImageView
                    ?.get())!!.visibility = View.VISIBLE
                (this.getMImageLoader()?.mImageView
                    ?.get())!!.animation.start()
            }
        }
    }

    //endregion
}
