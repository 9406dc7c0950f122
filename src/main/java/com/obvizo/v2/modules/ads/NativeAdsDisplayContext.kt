package com.obvizo.v2.modules.ads

import android.app.Activity

/**
 * Where the native ads are being shown: a home screen (with its activity) or nowhere known.
 */
sealed class NativeAdsDisplayContext {

    /**
     * Holds the activity itself, so it must not outlive that screen.
     */
    class HomeDisplayContext(val activity: Activity) : NativeAdsDisplayContext()

    object Unknown : NativeAdsDisplayContext()
}
