package com.obvizo.v2.core.data.images.plugins;

/**
 * A plugin whose work may end later (asynchronously): the loader waits until it calls
 * finishExecution().
 */
public abstract class AbsSynchronizedImagePlugin extends AbsBaseImagePlugin {

    protected void finishExecution() {
        // Without this call the loader never goes on. A plugin not yet initialised does nothing
        // here.
        if (mImageLoader != null) {
            mImageLoader.executeNextImagePlugin();
        }
    }
}
