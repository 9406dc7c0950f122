package com.obvizo.v2.core.data.images

import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.network.ImageFileDownloader
import com.obvizo.v2.core.data.images.v2.GBImageDownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Steps of GBImageLoader run from its coroutines.

/** Downloads the image into the caches (no view, full size) unless it is there already. */
internal fun preloadImageTask(url: String, imageLoader: GBImageLoader) {
    // -1, -1 asks for the image at no particular view size. A url already being downloaded is left
    // to that download.
    if (ImageCacheManager.getImageDataFromCache(url, -1, -1, false) != null || GBImageDownloadManager.isImageInStack(url)) {
        return
    }
    // Marked before the download starts, so other loaders of this url wait for it instead of
    // fetching it again.
    GBImageDownloadManager.setImageInStack(url)
    // No listener and no job: the result only fills the caches, at full size. It runs on the
    // calling thread.
    ImageFileDownloader(url, imageLoader.initImageData(url), null, true, false).run()
}

/** When another loader's download of the same url ends, loads again (now from the caches) if the view still waits for this load. */
internal fun initImageLoadingObserver(imageLoader: GBImageLoader) =
    GBImageDownloadManager.ImageDownloadObserver {
        // The observer is called on the thread that ended the download; the view is only touched
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val imageView = imageLoader.mImageView?.get()
            if (imageView != null && imageLoader.shouldDisplayImage(imageView, null)) {
                imageLoader.loadImage()
            }
        }
    }

internal fun showCachedImageOnMain(imageLoader: GBImageLoader) {
    // Nothing happens when the loader has no image data.
    imageLoader.mImageData?.let {
        imageLoader.handleRetrievedImageData(it, imageLoader.generateResponseFromCache())
    }
}

internal fun showDefaultBitmapOnMain(imageLoader: GBImageLoader) {
    imageLoader.displayDefaultBitmap()
}
