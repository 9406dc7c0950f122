package com.obvizo.v2.core.data.images.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ImageResizer
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.helpers.gifdecoder.GifDecoder
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.views.AnimatedGifDrawable
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class GBGifMediaHelper(iv: ImageView?) {

    /**
     * Log tag taken from the class name.
     */
    private val TAG: String = GBGifMediaHelper::class.java.simpleName
    private var mGifDrawable: AnimatedGifDrawable? = null
    private var mAnimatedDrawable: Drawable? = null
    private var mImageBitmap: Bitmap? = null
    private var mOverlayBitmap: Bitmap? = null
    private var mIsAnimated = true
    private var mShouldPauseOnClick = false
    private var mAddAnimationPauseOverlay = false
    private var mImageView: WeakReference<ImageView>? = null

    init {
        if (iv != null) {
            mImageView = WeakReference(iv)
        }
    }

    /**
     * Builder-style setters return this so options can be chained before decoding.
     */
    fun isAnimated(isAnimated: Boolean): GBGifMediaHelper {
        mIsAnimated = isAnimated
        return this
    }

    fun stopAnimationOnClick(shouldPause: Boolean): GBGifMediaHelper {
        mShouldPauseOnClick = shouldPause
        return this
    }

    fun addOverlayOnAnimationPause(mustAddOverlay: Boolean): GBGifMediaHelper {
        mAddAnimationPauseOverlay = mustAddOverlay
        return this
    }

    /**
     * Fills either mBitmap or mAnimatedDrawable on the passed object and returns the same
     * instance; a null byte array leaves it unchanged.
     */
    fun decodeImageData(gbImageData: GBImageData): GBImageData {

        gbImageData.mImageByteArray?.let {
            if (!mIsAnimated) { // Not animated, we just decode the byteArray to obtain the final bitmap to show.
                if (decodeBitmap(it) != null) {
                    gbImageData.mBitmap = mImageBitmap
                    return gbImageData
                }
            } else { // Animated
                if (Utils.hasPie_API28()) { // Decode with ImageDecoder and create AnimatedImageDrawable
                    if (decodeDrawable(it) != null) {
                        gbImageData.mAnimatedDrawable = mAnimatedDrawable
                    } else if (decodeBitmap(it) != null) { // If it fails, it means the media is not a GIF
                        gbImageData.mBitmap = mImageBitmap
                    }
                    return gbImageData
                } else {
                    // Below API 28 every animated request goes through GifDecoder, with no bitmap
                    // fallback for non-GIF media.
                    gbImageData.mAnimatedDrawable = decodeGifDrawable(it)
                    return gbImageData
                }
            }
        }

        return gbImageData

    }

    fun decodeImageData(gbImageData: GBImageData, fileName: String): GBImageData {

        // Decoded GIFs are cached by file name so the frames are not rebuilt on every display;
        // only animated results are stored.
        val loadedAnimatedGif = ImageCacheManager.getLoadedGifFromCache(fileName)
        if (loadedAnimatedGif != null) {
            gbImageData.mAnimatedDrawable = loadedAnimatedGif
        } else {
            decodeImageData(gbImageData)
            gbImageData.mAnimatedDrawable?.let {
                ImageCacheManager.saveLoadedGifInCache(fileName, it)
            }
        }
        return gbImageData
    }

    /**
     * Fill image view using the gifData parameter and start GIF animation if needed
     *
     * @param gifData The re-created GIF
     */
    fun displayGIF(gifData: GBImageData?) {

        // The view is held weakly; nothing is drawn once it has been collected.
        if (mImageView?.get() != null && gifData != null) {

            // With animation off, a decoded bitmap wins even if an animated drawable is also
            // present.
            if (!mIsAnimated && gifData.mBitmap != null) {
                mImageView!!.get()!!.setImageBitmap(gifData.mBitmap)
                return

            } else if (gifData.mAnimatedDrawable == null) { // Passed image is not a GIF, fill imageView with bitmap instead of GIF.
                if (gifData.mBitmap != null) {
                    mImageView!!.get()!!.setImageBitmap(gifData.mBitmap)
                }
                return
            }

            if (Utils.hasPie_API28()) {
                // The cast assumes the drawable came from the API 28 path of decodeImageData; one
                // built by decodeGifDrawable would fail here.
                mImageView!!.get()!!.setImageDrawable(gifData.mAnimatedDrawable as AnimatedImageDrawable)
                if (mIsAnimated) {
                    if (mShouldPauseOnClick) {
                        // The click listener is only attached while animating, so a static image
                        // never toggles.
                        mImageView!!.get()!!.setOnClickListener(imageViewOnclickListener)
                    }
                    (mImageView!!.get()!!.drawable as AnimatedImageDrawable).start()
                }
            } else {
                mImageView!!.get()!!.setImageDrawable(gifData.mAnimatedDrawable)
                if (mIsAnimated) {
                    if (mShouldPauseOnClick) {
                        mImageView!!.get()!!.setOnClickListener(imageViewOnclickListener)
                    }
                    (mImageView!!.get()!!.drawable as AnimatedGifDrawable).start()
                }

            }

        }
    }

    /**
     * Stop GIF animation and add overlay to the image view if needed.
     */
    private fun stopGIFAnimation() {
        // The branch must match the API level used when the drawable was created, or the cast
        // throws.
        if (Utils.hasPie_API28()) {
            (mImageView!!.get()!!.drawable as AnimatedImageDrawable).stop()
        } else {
            (mImageView!!.get()!!.drawable as AnimatedGifDrawable).stop()
        }

        if (mAddAnimationPauseOverlay) {
            // Only GBImageView can draw the overlay; the animation is still stopped before
            // returning.
            if (mImageView!!.get()!! !is GBImageView) {
                GBLog.e(TAG, "This view does not support animation pause icon overlay. Please use GBImageView instead")
                return
            }
            // The play icon is decoded and scaled once to the view size at first pause, then
            // reused; later size changes of the view are not reflected.
            if (mOverlayBitmap == null) {
                mOverlayBitmap = BitmapFactory.decodeResource(GBApplication.getAppResources(), R.drawable.video_play_icon)
                mOverlayBitmap = UiUtils.resizeScaledBitmap(mOverlayBitmap!!, mImageView!!.get()!!.width, mImageView!!.get()!!.height)
            }
            (mImageView!!.get() as GBImageView).addOverlayBitmap(mOverlayBitmap)
        }
    }


    /**
     * Returns null when the media is not animated (ImageDecoder yields a plain drawable) or on I/O
     * failure, so the caller can fall back to decodeBitmap. The temp file is deleted on every path
     * that reaches it.
     */
    private fun decodeDrawable(byteArray: ByteArray): Drawable? {
        var tempPath: File? = null
        try {
            if (Utils.hasPie_API28()) {
                // ImageDecoder decodes from a source, so the bytes are first written to a uniquely
                // named file in the app cache directory; if creation fails, tempPath stays null
                // and the method returns null.
                tempPath = File.createTempFile("temp", ".tmp", GBApplication.getAppContext().cacheDir)
            }
        } catch (e: IOException) { }

        tempPath?.let {
            try {
                // Decode file into Drawable
                FileUtils.writeByteArrayToFile(it, byteArray)
                val source = ImageDecoder.createSource(it)
                mAnimatedDrawable = ImageDecoder.decodeDrawable(source)
                // A still image decoded here is discarded and null returned, which is how
                // decodeImageData tells a GIF from any other media on API 28+.
                if (mAnimatedDrawable is AnimatedImageDrawable) {
                    it.delete()
                    return mAnimatedDrawable
                }
            } catch (ioe: IOException) {}

            it.delete()
        }
        return null
    }

    /**
     * Compute a byte array to get a list of frames and duration of the given GIF image.
     * Create a valid GifDrawable using this information.
     *
     * @param byteArray the byte array
     */
    private fun decodeGifDrawable(byteArray: ByteArray): AnimatedGifDrawable {
        mGifDrawable = AnimatedGifDrawable()

        val gifDecoder = GifDecoder(GifDecoderProvider())
        gifDecoder.read(byteArray)

        // A positive loop count makes the drawable play once; zero keeps it looping.
        mGifDrawable!!.isOneShot = gifDecoder.getLoopCount() > 0

        mGifDrawable!!.setVisible(true, true)

        val frameCount = gifDecoder.getFrameCount()
        // advance() must precede getNextFrame() on each pass, and the frame at position i pairs
        // with getDelay(i); reordering shifts delays onto the wrong frames.
        for (i in 0 until frameCount) {
            gifDecoder.advance()
            mGifDrawable!!.addBitmapFrame(gifDecoder.getNextFrame(), gifDecoder.getDelay(i))
        }

        return mGifDrawable!!
    }


    /**
     * Sampling uses the view's current size, so a view not yet laid out reports 0 x 0. Returns
     * null when no view was given; a cleared weak reference throws.
     */
    private fun decodeBitmap(rc: ByteArray): Bitmap? {

        if (mImageView == null) {
            return null
        }

        // The result is also kept in mImageBitmap, which decodeImageData reads rather than the
        // return value.
        mImageBitmap = ImageResizer.decodeSampledBitmapFromByteArray(
            rc,
            mImageView!!.get()!!.width,
            mImageView!!.get()!!.height
        )
        return mImageBitmap
    }

    /**
     * This listener is added to the imageView, it toggles the GIF animation and calls [stopGIFAnimation] when the GIF is running
     */
    private val imageViewOnclickListener = View.OnClickListener { view ->
        if (Utils.hasPie_API28()) {
            // Guards against the view's drawable having been replaced by a plain bitmap since the
            // listener was attached.
            if (mImageView!!.get()!!.drawable != null && mImageView!!.get()!!.drawable is AnimatedImageDrawable) {

                if ((mImageView!!.get()!!.drawable as AnimatedImageDrawable).isRunning) { // If the GIF is running, stop the animation
                    stopGIFAnimation()
                } else { // If the GIF is not running, then run it
                    (mImageView!!.get()!!.drawable as AnimatedImageDrawable).start()
                }
            }
        } else {
            if (mImageView!!.get()!!.drawable != null && mImageView!!.get()!!.drawable is AnimatedGifDrawable) {

                if ((mImageView!!.get()!!.drawable as AnimatedGifDrawable).isRunning) { // If the GIF is running, stop the animation
                    stopGIFAnimation()
                } else { // If the GIF is not running, then run it
                    (mImageView!!.get()!!.drawable as AnimatedGifDrawable).start()
                }
            }
        }
    }

    companion object {
        /**
         * Initialize a new GifMediaHelper.
         *
         * @param iv An empty imageView to fill with a GIFDrawable
         * @return the new GifMediaHelper
         */
        fun initMediaHelper(iv: ImageView?): GBGifMediaHelper {
            return GBGifMediaHelper(iv)
        }
    }
}
