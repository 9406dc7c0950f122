/*
 * Wraps an ExoPlayer in a custom view with a loading spinner and a picture-in-picture button,
 * building the player and its media source from a URL in initializePlayer. While attached, the
 * view follows its host activity's lifecycle: it pauses on pause, releases on stop and keeps the
 * position for the next initialization. Playback callbacks drive the spinner and controller,
 * publish playing or paused state to GBPiPVideoManager, and rebuild the player after an error on a
 * stream that had already played. PiP commands arrive from the manager's action LiveData and
 * either toggle the controller or play and pause.
 */
package com.obvizo.v2.core.common.views.videoplayers.gbexoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.videoplayers.GBPiPVideoManager
import com.obvizo.v2.core.common.views.videoplayers.gbvideoview.GBVideoPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

class GBExoPlayer : RelativeLayout, Player.Listener, LifecycleObserver {

    private val TAG = GBVideoPlayer::class.java.simpleName

    /**
     * Set and cleared only by ENTER_VIDEO_PIP and EXIT_VIDEO_PIP; while true, the callbacks never
     * show the controller and the pause event does not stop playback.
     */
    private var mIsInPictureInPictureMode = false

    private val mExoPlayerView: PlayerView
    private val mProgressBarView: ProgressBar
    private val mPipButton: ImageButton

    /**
     * Null before initializePlayer and again after releaseExoPlayer.
     */
    private var mExoPlayer: SimpleExoPlayer? = null

    // variable to remember if we are in an error state
    private var mErrorState = false

    // variable to remember if stream is playable after waiting for a connection
    private var mIsStreamPlayable = false

    /**
     * Playback position in milliseconds saved on release; -1 means none, and only a value above 0
     * triggers a seek. Example: stopping at 42 s stores 42000, and the next initializePlayer seeks
     * there.
     */
    private var mCurrentPosition: Long = -1

    private var mPlayerUrl = ""

    private var mIsPlayerLive = false

    private var mExoTrackSelector : TrackSelector? = null

    /**
     * Non-null once registered, which keeps initPiPActionObserver from adding a second observer on
     * repeated initialization.
     */
    private var mPiPActionObserver: Observer<GBPiPVideoManager.PiPAction>? = null

    /**
     * All three constructors inflate the same layout into this view and bind the player, spinner
     * and PiP button.
     */
    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.gb_exo_player, this, true)
        mExoPlayerView = findViewById(R.id.video_exo_player)
        mProgressBarView = findViewById(R.id.video_progress)
        mPipButton = findViewById(R.id.exo_pip_button)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gb_exo_player, this, true)
        mExoPlayerView = findViewById(R.id.video_exo_player)
        mProgressBarView = findViewById(R.id.video_progress)
        mPipButton = findViewById(R.id.exo_pip_button)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.gb_exo_player, this, true)
        mExoPlayerView = findViewById(R.id.video_exo_player)
        mProgressBarView = findViewById(R.id.video_progress)
        mPipButton = findViewById(R.id.exo_pip_button)
    }

    /**
     * Requires the context to resolve to an activity that is a LifecycleOwner, otherwise the cast
     * throws. Observing only while attached keeps lifecycle events from reaching a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with((Utils.getActivityFromContext(context) as LifecycleOwner).lifecycle) {
            addObserver(this@GBExoPlayer)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        with((Utils.getActivityFromContext(context) as LifecycleOwner).lifecycle) {
            removeObserver(this@GBExoPlayer)
        }
    }

    /**
     * In PiP the host activity is paused but still visible, so playback continues only in that
     * case.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
        if (!mIsInPictureInPictureMode)
        mExoPlayer?.playWhenReady = false
    }

    /**
     * Releasing here saves the position. onResume then finds no player, so playback restarts only
     * when initializePlayer is called again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        releaseExoPlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mExoPlayer?.playWhenReady = true
    }

    /**
     * Does not release an existing player; the idle-recovery branch in onPlayerStateChanged
     * releases first. The parameter shadows the field of the same name, hence the explicit this.
     */
    fun initializePlayer(playerUrl: String, mIsPlayerLive: Boolean) {

        initPiPActionObserver()

        mPlayerUrl = playerUrl
        this.mIsPlayerLive = mIsPlayerLive

        mExoPlayerView.requestFocus()

        // The bandwidth meter is passed to both data source factories below so that transfers
        // through them are reported to it.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        mExoTrackSelector = DefaultTrackSelector(context, videoTrackSelectionFactory)

        // Create the player
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(context, mExoTrackSelector)

        mExoPlayerView.player = mExoPlayer

        // With an invalid URL the player is still created and attached to the view but never
        // prepared, so nothing plays.
        if (Utils.isStringValid(mPlayerUrl)) {

            // Connect and read timeouts of 8000 ms each; the final true allows redirects between
            // http and https.
            val dataSourceFactory = DefaultHttpDataSourceFactory(Utils.getUserAgent(context), bandwidthMeter, 8000, 8000, true)
            val mediaDataSourceFactory = DefaultDataSourceFactory(context, bandwidthMeter, dataSourceFactory)

            val uri = Uri.parse(mPlayerUrl)

            val mediaSource = buildMediaSource(uri, mediaDataSourceFactory)

            mExoPlayer?.let { exoPlayer ->

                // Prepare the exoPlayer with the media source
                exoPlayer.prepare(mediaSource)

                // Automatically play back
                exoPlayer.playWhenReady = true
                // Restores the position saved by the last release, so re-initializing after onStop
                // continues where playback stopped.
                if (mCurrentPosition > 0) {
                    exoPlayer.seekTo(mCurrentPosition)
                }

                // Add the listener to the exoPlayer
                exoPlayer.addListener(this)

                // Live streams hide the rewind and fast-forward buttons and the seek bar, position
                // and duration views of the controller layout.
                if (this.mIsPlayerLive) {
                    // UI specific for live video to disable seeking
                    mExoPlayerView.setShowRewindButton(false)
                    mExoPlayerView.setShowFastForwardButton(false)
                    mExoPlayerView.findViewById<View>(com.google.android.exoplayer2.R.id.exo_progress).visibility = View.GONE
                    mExoPlayerView.findViewById<View>(com.google.android.exoplayer2.R.id.exo_position).visibility = View.GONE
                    mExoPlayerView.findViewById<View>(com.google.android.exoplayer2.R.id.exo_duration).visibility = View.GONE
                } else {
                    //loop the media's playback for not live video
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
                }

                // Only hides the button; nothing in this class makes it visible again.
                if (!GBPiPVideoManager.isPiPAvailable()) {
                    mPipButton.visibility = View.GONE
                }

            }
        }

        // Pauses the app's own sound playback so it does not play over the video.
        if (GBSoundPlayerManager.isPlayingSound()) {
            GBSoundPlayerManager.pause()
        }
    }

    /**
     * Does nothing when PiP is unavailable. The observer is bound to the context as a
     * LifecycleOwner, so LiveData drops it when that owner is destroyed, and it receives the
     * current value once active.
     */
    private fun initPiPActionObserver() {
        if (GBPiPVideoManager.isPiPAvailable() && mPiPActionObserver == null) {

            mPiPActionObserver = Observer { pipAction ->
                when (pipAction) {
                    // Entering PiP hides the controller so only the video shows in the small
                    // window; leaving PiP restores it.
                    GBPiPVideoManager.PiPAction.ENTER_VIDEO_PIP -> {
                        mIsInPictureInPictureMode = true
                        mExoPlayerView.hideController()
                    }
                    GBPiPVideoManager.PiPAction.EXIT_VIDEO_PIP -> {
                        mIsInPictureInPictureMode = false
                        mExoPlayerView.showController()
                    }
                    GBPiPVideoManager.PiPAction.PAUSE_VIDEO_PIP -> mExoPlayer!!.playWhenReady = false
                    GBPiPVideoManager.PiPAction.PLAY_VIDEO_PIP -> mExoPlayer!!.playWhenReady = true
                    GBPiPVideoManager.PiPAction.UNKNOWN -> {}
                }
            }

            GBPiPVideoManager.getPiPActionLiveData().observe(context as LifecycleOwner, mPiPActionObserver!!)

        }
    }

    fun getExoPlayer() : SimpleExoPlayer? {
        return mExoPlayer
    }

    fun getPiPButton() : ImageButton {
        return mPipButton
    }

    /**
     * Does nothing without a player. Saves the position before release, then clears both the
     * player and the track selector so the next initializePlayer builds new ones.
     */
    private fun releaseExoPlayer() {
        mExoPlayer?.let {
            mCurrentPosition = it.currentPosition
            it.release()
            mExoPlayer = null
            mExoTrackSelector = null
        }
    }

    // Helper function to determine appropriate MediaSource
    private fun buildMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory): MediaSource {
        // The type is inferred from the URI path: an .m3u8 ending gives HLS and .mpd gives DASH,
        // while anything unrecognized maps to CONTENT_TYPE_OTHER.
        val type = Util.inferContentType(uri, null)

        val mediaSource = when (type) {
            C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory), null).createMediaSource(MediaItem.fromUri(uri))
            C.CONTENT_TYPE_SS -> SsMediaSource.Factory(DefaultSsChunkSource.Factory(dataSourceFactory), null).createMediaSource(MediaItem.fromUri(uri))
            C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            // OTHER is treated as a progressive file read through extractors.
            C.CONTENT_TYPE_OTHER -> ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }

        return mediaSource
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        GBLog.i(TAG, "ExoPlayer - onTimelineChanged")
    }

    override fun onTracksChanged(tracks: Tracks) {
        GBLog.i(TAG, "ExoPlayer - onTracksChanged")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    /**
     * Maps each playback state to UI: spinner on buffering, controller on end, recovery on idle,
     * and state publication on ready.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        GBLog.i(TAG, "ExoPlayer - onPlayerStateChanged with state $playbackState")
        when (playbackState){
            Player.STATE_BUFFERING -> {
                mProgressBarView.visibility = View.VISIBLE
            }
            Player.STATE_ENDED -> {
                if (!mIsInPictureInPictureMode) {
                    // Show the controls on any state except buffering and playing
                    mExoPlayerView.showController()
                }
                mProgressBarView.visibility = View.GONE
            }
            // Rebuilds the player only if an error happened after the stream had reached READY at
            // least once. Example: READY, then a network error, then IDLE clears both flags,
            // releases and re-initializes at the saved position. An error before the first READY
            // leaves the player idle.
            Player.STATE_IDLE -> {
                if (mErrorState && mIsStreamPlayable)
                {
                    mIsStreamPlayable = false
                    mErrorState = false
                    releaseExoPlayer()
                    initializePlayer(mPlayerUrl, mIsPlayerLive)
                }
            }
            // Reaching READY marks the stream as playable, which arms the idle-recovery branch for
            // later errors.
            Player.STATE_READY -> {
                mProgressBarView.visibility = View.GONE
                mIsStreamPlayable = true
                mErrorState = false
                if (mIsInPictureInPictureMode) {
                    mExoPlayerView.hideController()
                }
                // Publishes playing or paused to the manager each time READY is reported.
                if(playWhenReady) {
                    GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_PLAYING)
                } else {
                    GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_PAUSE)
                }
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        GBLog.i(TAG, "ExoPlayer - onRepeatModeChanged")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        GBLog.i(TAG, "ExoPlayer - onRepeatModeChanged")
    }

    /**
     * Only records the error; recovery waits for the following STATE_IDLE callback.
     */
    override fun onPlayerError(error: PlaybackException) {
        GBLog.i(TAG, "ExoPlayer - onPlayerError with error ${error.message}")
        mProgressBarView.visibility = View.GONE
        mErrorState = true
    }

    override fun onPositionDiscontinuity(reason: Int) {
        GBLog.i(TAG, "ExoPlayer - onPositionDiscontinuity with reason = $reason")
        // With REPEAT_MODE_ALL on a single item, each wrap back to the start reports
        // AUTO_TRANSITION, so a finished loop stops at the start, with controls shown outside PiP.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            if (!mIsInPictureInPictureMode) {
                // Show the controls on any state except buffering and playing
                mExoPlayerView.showController()
            }
            mProgressBarView.visibility = View.GONE
            mExoPlayer?.playWhenReady = false
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        GBLog.i(TAG, "ExoPlayer - onPlaybackParametersChanged")
    }

    fun onSeekProcessed() {
        GBLog.i(TAG, "ExoPlayer - onSeekProcessed")
    }
}
