/*
 * Stand-in for the Google Mobile Ads load error (not served).
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /**
     * Unlike the Google Mobile Ads class, this takes no domain or response info.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
