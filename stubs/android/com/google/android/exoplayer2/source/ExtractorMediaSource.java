/* Stand-in for ExoPlayer 2.x's ExtractorMediaSource (removed before the served 2.19.1): its Factory hands on to ProgressiveMediaSource. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {

        private final ProgressiveMediaSource.Factory mFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            mFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            return mFactory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
