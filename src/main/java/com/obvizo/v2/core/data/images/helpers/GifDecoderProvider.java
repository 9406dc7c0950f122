package com.obvizo.v2.core.data.images.helpers;

import android.graphics.Bitmap;

/**
 * Gives GifDecoder the bitmaps it draws frames into.
 */
public class GifDecoderProvider {

    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // Each call allocates a new bitmap: one per getNextFrame call.
        return Bitmap.createBitmap(width, height, config);
    }
}
