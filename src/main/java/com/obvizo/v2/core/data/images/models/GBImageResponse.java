package com.obvizo.v2.core.data.images.models;

import com.obvizo.v2.core.common.utils.network.HttpResult;

/**
 * The end of an image load: the HTTP answer (or a cache answer), the image and whether it came from
 * the caches.
 */
public class GBImageResponse {

    private HttpResult httpResponse;
    private GBImageData imageData;
    /**
     * Starts false, so only a cache answer needs setFromCache(true).
     */
    private boolean fromCache = false;

    /**
     * Null until setHttpResponse is called.
     */
    public HttpResult getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(HttpResult httpResponse) {
        this.httpResponse = httpResponse;
    }

    public GBImageData getImageData() {
        return imageData;
    }

    public void setImageData(GBImageData imageData) {
        this.imageData = imageData;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
