/*
 * Runs one download synchronously. The GET, the decode, the cache write and the release of the url
 * in GBImageDownloadManager all happen on the thread that calls run; only the listener callback is
 * posted to the main looper. The GBImageData passed in is filled in place and handed to the
 * listener, so for resized decodes its view size must be set before run.
 */
package com.obvizo.v2.core.data.images.network;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.core.common.utils.ImageResizer;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.images.cache.ImageCacheManager;
import com.obvizo.v2.core.data.images.models.GBImageData;
import com.obvizo.v2.core.data.images.models.GBImageDiskData;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.core.data.images.v2.GBImageDownloadManager;

import kotlinx.coroutines.Job;

/**
 * Downloads an image (on the calling thread), decodes it for the view's size, keeps it in the
 * caches and tells the listener on the main thread, unless the load's job was cancelled.
 */
public class ImageFileDownloader {

    public interface OnImageDataListener {
        void onImageDataDownloadSuccess(GBImageData imageData, GBImageResponse response);

        void onImageDataDownloadFailed(GBImageResponse response);
    }

    private final String mUrl;
    private final GBImageData mImageData;
    private final OnImageDataListener mListener;
    private final boolean mUseCache;
    private final boolean mDoResize;
    private Job mJob;

    public ImageFileDownloader(String url, GBImageData imageData, OnImageDataListener listener, boolean useCache, boolean doResize) {
        mUrl = url;
        mImageData = imageData;
        mListener = listener;
        mUseCache = useCache;
        mDoResize = doResize;
    }

    /**
     * Returns this for chaining. The job is read only when the posted callback runs, so it must be
     * set before then.
     */
    public ImageFileDownloader setJob(Job job) {
        mJob = job;
        return this;
    }

    public void run() {
        HttpResult result = GBNetworkManager.instance().get(mUrl, null);
        final GBImageResponse response = new GBImageResponse();
        response.setHttpResponse(result);

        boolean success = false;
        byte[] data = result.getData();
        // An empty body counts as a failure even with a 2xx status.
        if (result.is2XX() && data.length > 0) {
            mImageData.mImageByteArray = data;
            mImageData.mHeaders = result.getHeaders();
            // GIF bytes are kept undecoded and count as a success without any bitmap.
            if (mImageData.mFileFormat == GBImageDiskData.FileFormat.GIF) {
                success = true;
            } else {
                // Resizing samples to mViewWidth x mViewHeight, which stay -1 unless
                // setViewDimensions was called.
                mImageData.mBitmap = mDoResize
                        ? ImageResizer.decodeSampledBitmapFromByteArray(data, mImageData.mViewWidth, mImageData.mViewHeight)
                        : BitmapFactory.decodeByteArray(data, 0, data.length);
                success = mImageData.mBitmap != null;
            }
            if (success) {
                // Only successful loads reach the cache. This runs before the stack release below,
                // so observers told that the url has finished find the image already saved.
                ImageCacheManager.INSTANCE.saveImageDataInCache(mUrl, mImageData, mUseCache, mDoResize);
            }
        }
        // Runs on success and failure alike, so loads waiting on this url are released either way.
        GBImageDownloadManager.removeImageFromStack(mUrl);

        if (mListener == null) {
            return;
        }
        final boolean downloaded = success;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A cancelled job drops the callback, but the image was still cached and the url
                // released.
                if (mJob != null && mJob.isCancelled()) {
                    return;
                }
                if (downloaded) {
                    mListener.onImageDataDownloadSuccess(mImageData, response);
                } else {
                    mListener.onImageDataDownloadFailed(response);
                }
            }
        });
    }
}
