/*
 * Collects decoded GIF bitmaps as AnimationDrawable frames, each wrapped with the app's resources.
 */
package com.obvizo.v2.core.data.images.views;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.obvizo.v2.GBApplication;

/**
 * A GIF played as the frames GifDecoder decoded.
 */
public class AnimatedGifDrawable extends AnimationDrawable {

    public void addBitmapFrame(Bitmap frame, int delay) {
        // A null frame adds nothing, so the frame count can be lower than the number of calls.
        if (frame != null) {
            addFrame(new BitmapDrawable(GBApplication.getAppResources(), frame), delay);
        }
    }
}
