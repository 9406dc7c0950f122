package com.obvizo.v2.core.common.views.shadow.v2.data;

/**
 * A shadow drawn by the list rather than by the cell: colour, blur and offsets in pixels.
 */
public class GBVirtualShadow {

    /**
     * Colour as given to Paint.setColor, so its alpha sets how strong the shadow is. A blur of 0
     * or less draws a sharp shadow.
     */
    public final int color;
    public final float blur;
    public final float offsetX;
    public final float offsetY;

    public GBVirtualShadow(int color, float blur, float offsetX, float offsetY) {
        this.color = color;
        this.blur = blur;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
