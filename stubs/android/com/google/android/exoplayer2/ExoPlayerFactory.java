/* Stand-in for ExoPlayer 2.x's ExoPlayerFactory (removed before the served 2.19.1): hands on to SimpleExoPlayer.Builder. */
package com.google.android.exoplayer2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, @Nullable TrackSelector trackSelector) {
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
        if (trackSelector != null) {
            builder.setTrackSelector(trackSelector);
        }
        return builder.build();
    }
}
