package com.obvizo.v2.core.data.images;

import com.obvizo.v2.core.data.images.models.GBImageResponse;

/**
 * Told of the steps of a GBImageLoader's load.
 */
public interface ImageFileListener {

    void onImageFileLoadStarted();

    void onImageFileLoadSuccess(GBImageResponse response);

    /**
     * The failure carries the response too, so its HTTP code can be read.
     */
    void onImageFileLoadFailed(GBImageResponse response);
}
