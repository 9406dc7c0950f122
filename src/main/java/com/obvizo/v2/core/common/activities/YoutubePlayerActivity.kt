/*
 * Plays a YouTube video by loading its embed page, with autoplay, in a full-screen web view built
 * in code. startActivity packs the video id and title into the intent; onCreate closes at once on
 * a missing id, otherwise sets up and loads the web view. The lifecycle methods pause, resume and
 * destroy the web view along with the activity, count started screens through GBApplication to
 * start or stop stats tracking, and finish adds a slide-down exit.
 */
package com.obvizo.v2.core.common.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager

/**
 * Full-screen player for a YouTube video: the video's embed page in a web view. The video id and
 * the title come from the intent made by [Companion.startActivity].
 */
class YoutubePlayerActivity : Activity() {

    private var mWebView: WebView? = null

    companion object {
        private const val EXTRA_VIDEO_ID = "YOUTUBE_VIDEO_ID"
        private const val EXTRA_TITLE = "YOUTUBE_VIDEO_TITLE"

        fun startActivity(context: Context, videoId: String?, title: String?) {
            val intent = Intent(context, YoutubePlayerActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_ID, videoId)
            intent.putExtra(EXTRA_TITLE, title)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // Only an Activity can override its own transition.
            if (context is Activity) {
                context.overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID)
        // Without a usable id there is nothing to load: the user sees an error toast and the
        // screen closes before any view is set.
        if (!Utils.isStringValid(videoId)) {
            Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The activity title changes only when a title extra was given.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }

        val webView = WebView(this)
        webView.setBackgroundColor(Color.BLACK)
        // The embed player needs JavaScript, and letting media start without a user gesture is
        // what allows autoplay=1 to start playback.
        webView.settings.javaScriptEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()
        setContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView.loadUrl("https://www.youtube.com/embed/$videoId?autoplay=1&playsinline=1")
        mWebView = webView
    }

    override fun onStart() {
        super.onStart()
        // Each started screen raises the shared counter; onStop lowers it and stops tracking once
        // it reaches 0, so stats run while any counted screen is visible.
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the web view that onPause paused.
        mWebView?.onResume()
        StatsManager.getInstance().trackPageView("PlayerVideo")
    }

    override fun onPause() {
        mWebView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Destroying the web view frees its resources; clearing the field lets the activity drop
        // its reference too.
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    override fun finish() {
        // The back button also goes through finish, so it gets the same slide-down exit.
        super.finish()
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom)
    }
}
