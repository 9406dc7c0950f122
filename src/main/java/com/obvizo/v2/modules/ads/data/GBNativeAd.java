package com.obvizo.v2.modules.ads.data;

/**
 * A native ad placed in a list of contents, at its index.
 */
public class GBNativeAd {

    private final int index;

    public GBNativeAd(int index) {
        // Fixed once made; the ad cannot move to another position.
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
