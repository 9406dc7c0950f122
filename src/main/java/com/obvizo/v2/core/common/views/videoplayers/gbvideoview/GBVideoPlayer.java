/*
 * Inflates a layout that holds a VideoView and a picture-in-picture button, and plays a URL with
 * standard media controls when asked. The layout has to provide the ids video_view and
 * video_pip_button. The button is only handed out through getPiPButton, so its owner wires its
 * clicks.
 */
package com.obvizo.v2.core.common.views.videoplayers.gbvideoview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * The platform video player (VideoView with media controls), used when the section does not enable ExoPlayer.
 */
public class GBVideoPlayer extends RelativeLayout {

    private final VideoView mVideoView;
    private final ImageButton mPipButton;

    public GBVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gb_video_player, this, true);
        mVideoView = findViewById(R.id.video_view);
        mPipButton = findViewById(R.id.video_pip_button);
    }

    public void initializePlayer(String playerUrl) {
        // A URL that Utils.isStringValid rejects is ignored: no controller or source is set and
        // nothing starts.
        if (Utils.isStringValid(playerUrl)) {
            mVideoView.setMediaController(new MediaController(getContext()));
            mVideoView.setVideoURI(Uri.parse(playerUrl));
            mVideoView.start();
        }
    }

    public ImageButton getPiPButton() {
        return mPipButton;
    }
}
