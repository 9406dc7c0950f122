/*
 * Plays a video by loading the service's embed page for a video id into this web view; the
 * constructor turns on the scripting and autoplay the player page needs before any load.
 */
package com.obvizo.v2.core.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Dailymotion player (its SDK is not served): the video's embed page in a web view.
 */
public class DailymotionVideoView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public DailymotionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Media may start without a tap, so the autoplay flag can take effect.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(new WebChromeClient());
    }

    public void setVideoId(String videoId, boolean autoPlay) {
        // autoPlay becomes the 1 or 0 query value; the id is appended as given.
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
    }
}
