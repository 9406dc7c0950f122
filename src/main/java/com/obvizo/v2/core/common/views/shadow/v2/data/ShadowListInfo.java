package com.obvizo.v2.core.common.views.shadow.v2.data;

/**
 * Where a cell's shadow is drawn in the list: the corner radius of the shadowed shape, in pixels.
 */
public class ShadowListInfo {

    /**
     * 0 gives square corners; the same radius is used on x and y.
     */
    public final float cornerRadius;

    public ShadowListInfo(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
