/*
 * Returns a new, empty PictureInPictureParams.Builder on each call; VideoPlayerActivity keeps one
 * and reuses it.
 */
package com.obvizo.v2.core.common.activities;

import android.app.PictureInPictureParams;

public final class VideoPlayerActivityPiPParamsFactory {

    public static PictureInPictureParams.Builder createBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
