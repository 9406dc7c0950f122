/*
 * Stand-in for the Google Mobile Ads native ad (not served); the stand-in network never gives one.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract void destroy();
}
