/*
 * Opens the video player with an intent that carries a stream URL and checks which of its two
 * players takes the stream. With the ExoPlayer extra set, the ExoPlayer view shows, and its player
 * holds the URL and is set to play when ready. Without the extra, the ExoPlayer view is gone and
 * the platform VideoView, read through its Robolectric shadow, is given the URL and started.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.videoplayers.gbexoplayer.GBExoPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video player as the video detail opens it: ExoPlayer is prepared with the stream URL,
 * or, when the section does not enable ExoPlayer, the platform video view plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Compared as a string against what each player reports, so it must match exactly.
     */
    private static final String STREAM = "http://127.0.0.1:8765/files/media/clip1.mp4";

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void exoPlayerIsPreparedWithTheStreamUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("player_url", STREAM).putExtra("exoplayer_enabled", true);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        GBExoPlayer player = activity.findViewById(R.id.video_exoplayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Only one player view may be visible, so the other one is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.video_player).getVisibility());
        SimpleExoPlayer exoPlayer = player.getExoPlayer();
        // The current media item's local configuration holds the URI the player was prepared with;
        // its string form must equal the one passed in.
        assertEquals(STREAM, exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(exoPlayer.getPlayWhenReady());
    }

    @Test
    public void withoutExoPlayerThePlatformVideoViewPlaysTheStream() {
        // No exoplayer_enabled extra, so the platform VideoView path is taken.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("player_url", STREAM);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.video_exoplayer).getVisibility());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(STREAM, video.getVideoURIString());
        // START is the shadow's record that start() was called; no real playback happens under
        // Robolectric.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
