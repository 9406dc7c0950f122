package com.obvizo.v2.core.data.images.plugins;

import com.obvizo.v2.core.data.images.GBImageLoader;

/**
 * A step added to a GBImageLoader's load: run before the HTTP request, before the display (false =
 * the loader does not display the image) and after it. Each does nothing by default.
 */
public abstract class AbsBaseImagePlugin {

    protected GBImageLoader mImageLoader;

    public void initPlugin(GBImageLoader imageLoader) {
        // mImageLoader stays null until this is called.
        mImageLoader = imageLoader;
    }

    public GBImageLoader getMImageLoader() {
        return mImageLoader;
    }

    public void runPluginBeforeHTTPRequest() {
    }

    public boolean runPluginBeforeDisplay() {
        return true;
    }

    public void runPluginAfterDisplay() {
    }
}
