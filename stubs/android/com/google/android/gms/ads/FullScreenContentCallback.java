/*
 * Stand-in for the Google Mobile Ads full-screen callback (not served).
 */
package com.google.android.gms.ads;

/**
 * Lacks the onAdClicked and onAdImpression hooks of the Google Mobile Ads class.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
