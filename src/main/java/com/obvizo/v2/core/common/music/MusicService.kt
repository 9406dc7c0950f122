/*
 * Runs background playback as a MediaBrowserServiceCompat. Controllers drive a MediaSessionCompat,
 * and its callback turns play, pause, seek, skip and custom actions into calls on an ExoPlayer.
 * onCreate builds the session and the player before any callback can arrive, and onDestroy
 * releases both. playSound resolves a media id to a PlayerSound, builds a progressive source and
 * starts playback and the notification; player events then feed back into the session's state and
 * metadata. For LIVEPLUS streams, ICY titles are added to a bounded live history and sent as
 * package-local broadcasts, and sent again when an iTunes cover lookup finishes.
 */
package com.obvizo.v2.core.common.music

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.obvizo.v2.core.common.music.utils.IMetadataListener
import com.obvizo.v2.core.common.music.utils.IceCastHttpDataSourceFactory
import com.obvizo.v2.core.common.music.utils.ItunesQueryTask
import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver
import com.obvizo.v2.core.common.music.utils.MetadataList
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * The background player: a media session played by ExoPlayer, driven by GBSoundPlayerManager's
 * controller. Sounds are found by id in the manager's playlist; a live section plays its stream, and a
 * LIVEPLUS stream's ICY metadata (with its iTunes cover) is broadcast as the live history.
 */
class MusicService : MediaBrowserServiceCompat() {

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var player: ExoPlayer
    private var notificationManager: MusicNotificationManager? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private var sectionId: String? = null
    private var playlistId: String? = null
    private var loop = false
    private var currentSound: PlayerSound? = null
    /**
     * Songs heard on the current live stream, built with MAX_LIVE_ITEMS (10) as its size. It is
     * cleared each time playSound loads a new source.
     */
    private val liveHistory = MetadataList(MAX_LIVE_ITEMS)

    /** The url of the stream given to the player (null while nothing is loaded). */
    var currentUrl: String? = null
        private set

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, TAG)
        mediaSession.setCallback(sessionCallback)
        // Publishing the token lets MediaBrowser clients connect to this session.
        sessionToken = mediaSession.sessionToken
        player = ExoPlayer.Builder(this).build()
        player.addListener(playerListener)
        notificationManager = MusicNotificationManager(this)
        // Starts from STATE_NONE with position 0, so controllers see a defined state before
        // anything is loaded.
        setPlaybackState(PlaybackStateCompat.STATE_NONE)
    }

    /**
     * Every client gets the same root, and onLoadChildren answers with an empty list. The service
     * exposes its session, not a browsable catalogue.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot = BrowserRoot(TAG, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    override fun onDestroy() {
        // The notification is stopped first, then the player and the session are released. Neither
        // may be used after release.
        notificationManager?.stopNotification()
        player.release()
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * Public so that MusicNotificationManager, which is built with this service, can promote it to
     * the foreground with its notification.
     */
    fun startForegroundForMusicService(id: Int, notification: Notification) {
        startForeground(id, notification)
    }

    fun stopForegroundForMusicService(removeNotification: Boolean) {
        stopForeground(removeNotification)
    }

    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onCustomAction(action: String?, extras: Bundle?) {
            when (action) {
                ACTION_SEND_PLAYLIST -> {
                    readPlaylist(extras)
                    // Playback restarts only for a different sound, or when the player is idle or
                    // ended. Sending the playlist for the sound already playing only updates the
                    // section, playlist and loop values.
                    val mediaId = extras?.getString(BUNDLE_MEDIA_ID)
                    // the manager sends the playlist with the sound to play (again when it is asked to play it)
                    if (mediaId != null && (mediaId != currentSound?.id || player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED)) {
                        playSound(mediaId)
                    }
                }
                ACTION_RESET -> stopPlayer()
            }
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // Extras are optional here. Without them the previous section, playlist and loop
            // settings stay.
            if (extras != null) {
                readPlaylist(extras)
            }
            mediaId?.let { playSound(it) }
        }

        override fun onPlay() {
            // An idle or ended player has no prepared source to resume, so the current sound is
            // loaded again from the start. Otherwise play resumes where it paused.
            if (player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED) {
                currentSound?.let { playSound(it.id) }
            } else {
                player.play()
            }
        }

        override fun onPause() {
            player.pause()
        }

        override fun onStop() {
            stopPlayer()
        }

        override fun onSeekTo(pos: Long) {
            player.seekTo(pos)
        }

        override fun onSkipToNext() {
            // Skips go through the manager, which owns the playlist position.
            GBSoundPlayerManager.nextSound()
        }

        override fun onSkipToPrevious() {
            GBSoundPlayerManager.previousSound()
        }
    }

    private fun readPlaylist(extras: Bundle?) {
        // Null extras leave the playlist settings untouched. Missing keys read as null ids and as
        // loop false.
        extras ?: return
        sectionId = extras.getString(BUNDLE_SECTION_ID)
        playlistId = extras.getString(BUNDLE_PLAYLIST_ID)
        loop = extras.getBoolean(BUNDLE_IS_PLAYLIST_LOOP)
    }

    /**
     * A live section plays its stream whatever the id (its playlist holds the songs on air); a sound
     * is looked up in the manager's playlist.
     */
    private fun playSound(mediaId: String) {
        // The section type decides both where the sound comes from and which url is played.
        val isLive = Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.LIVE
        // Takes the first match by id in the manager's current playlist. A live section falls back
        // to the first entry of a newly built live playlist, which requires sectionId to be set.
        val sound = GBSoundPlayerManager.playerStateData.value?.currentPlaylist?.value?.firstOrNull { it.id == mediaId }
            ?: if (isLive) GBSoundDataParser.createLiveRadioPlaylist(sectionId!!).first() else null
        if (sound == null) {
            GBLog.e(TAG, "No sound $mediaId in the playlist")
            return
        }
        currentSound = sound
        // Live sections play the section's Android stream url from Settings, not the sound's own
        // url. A null url leaves the player untouched and reports STATE_ERROR, although
        // currentSound and currentUrl are already updated.
        val url = if (isLive) Settings.getGbsettingsSectionsStreamurlandroid(sectionId) else sound.url
        currentUrl = url
        if (url == null) {
            setPlaybackState(PlaybackStateCompat.STATE_ERROR)
            return
        }
        // The history belongs to one stream, so it is emptied on every new source, including
        // non-live sounds.
        liveHistory.clear()
        // Only LIVEPLUS live sections get the IceCast factory, which reads ICY metadata with the
        // section's charset. Every other source uses a plain HTTP factory that follows redirects
        // between http and https.
        val dataSourceFactory: DataSource.Factory = if (isLive && Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS) {
            IceCastHttpDataSourceFactory.Builder(TAG)
                .setIcyMetadataChangeListener(icyListener(sectionId))
                .setMetadataDecodingCharset(Settings.getGbsettingsSectionsLiveplusmetadatacharsetAndroid(sectionId))
                .build()
        } else {
            DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        }
        player.setMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url)))
        player.prepare()
        player.play()
        mediaSession.isActive = true
        // player.duration can still be unknown (negative) right after prepare, and updateMetadata
        // stores it as 0. STATE_READY writes the metadata again with the real duration.
        updateMetadata(sound.title, player.duration)
        setPlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        // Starting itself as a started service keeps it alive after bound clients unbind.
        // stopPlayer ends that state with stopSelf.
        startService(Intent(this, MusicService::class.java))
        notificationManager?.startNotification(sectionId, playlistId)
    }

    /**
     * Stops playback, clears the url, deactivates the session and removes the notification before
     * stopSelf.
     */
    private fun stopPlayer() {
        player.stop()
        currentUrl = null
        setPlaybackState(PlaybackStateCompat.STATE_STOPPED)
        mediaSession.isActive = false
        notificationManager?.stopNotification()
        stopSelf()
    }

    /** Metadata of the session for the manager and the notification; the title is the song on air for a live stream. */
    private fun updateMetadata(title: String?, duration: Long) {
        // Without a current sound there is nothing to describe, so the session metadata stays as
        // it was.
        val sound = currentSound ?: return
        // Custom keys carry the section, playlist, thumbnail and raw id next to the standard keys.
        // A non-positive duration (unknown, or a live title) is stored as 0.
        mediaSession.setMetadata(MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, sound.id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, sound.author)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, if (duration > 0) duration else 0)
            .putString("__SECTION_ID__", sectionId)
            .putString("__PLAYLIST_ID__", playlistId)
            .putString("__LARGE_THUMBNAIL__", sound.largeThumbnail)
            .putString("__UNFORMATTED_ID__", sound.id)
            .build())
    }

    private fun setPlaybackState(state: Int) {
        // Play, pause, stop and seek are always offered. Skip actions are added only for a SOUND,
        // so live streams get no next or previous.
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO
        if (currentSound?.soundStreamType == SoundStreamType.SOUND) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        // Position is 0 for STATE_NONE and the player's current position otherwise, at speed 1.
        mediaSession.setPlaybackState(PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(state, if (state == PlaybackStateCompat.STATE_NONE) 0 else player.currentPosition, 1f)
            .build())
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> setPlaybackState(PlaybackStateCompat.STATE_BUFFERING)
                Player.STATE_READY -> {
                    // Once ready, the title is the song title held in the manager's metadata, or
                    // else the sound's own title. The duration is now known.
                    updateMetadata(GBSoundPlayerManager.playerStateData.value?.metadata?.get(GBSoundPlayerManager.METADATA_TITLE_SONG) as String? ?: currentSound?.title, player.duration)
                    setPlaybackState(if (player.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
                }
                // The end of a sound hands over to onSoundEnded for autoplay.
                Player.STATE_ENDED -> onSoundEnded()
                else -> {}
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Only a ready player maps playWhenReady to PLAYING or PAUSED. In other states,
            // onPlaybackStateChanged sets the session state.
            if (player.playbackState == Player.STATE_READY) {
                setPlaybackState(if (playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            GBLog.e(TAG, "Player error: " + error.message)
            setPlaybackState(PlaybackStateCompat.STATE_ERROR)
        }
    }

    /** Autoplay goes on with the next sound, back to the first one only when the playlist loops. */
    private fun onSoundEnded() {
        val options = GBSoundPlayerManager.playerStateData.value?.options
        // With no options yet, autoplay counts as off and the sound just stops. Example: autoplay
        // on, on the last sound, loop off gives STOPPED; the same with loop on calls nextSound.
        if (options?.autoplay == true && (!GBSoundPlayerManager.isOnLastSound() || loop)) {
            GBSoundPlayerManager.nextSound()
        } else {
            setPlaybackState(PlaybackStateCompat.STATE_STOPPED)
        }
    }

    private fun icyListener(liveSectionId: String?) = object : IMetadataListener {
        // called on the loading thread of the player
        override fun onIceCastMetadata(metadata: MetadataList?) {
            // A null list carries nothing to add.
            metadata ?: return
            // Posted to the main thread, where the history, the session and the broadcasts are
            // handled.
            mainHandler.post {
                metadata.listItems.forEach { song ->
                    liveHistory.add(song)
                    // One broadcast per song, each holding the history up to that song.
                    broadcastHistory(liveSectionId)
                    // Live titles carry duration 0, which updateMetadata stores as is.
                    updateMetadata(song.streamTitle, 0)
                    // the cover comes later from iTunes; the history is sent again with it
                    ItunesQueryTask(song).apply {
                        setMetadataListener(object : IMetadataListener {
                            override fun onIceCastMetadata(metadata: MetadataList?) = broadcastHistory(liveSectionId)
                            // A failed lookup is only logged. The history already sent stays
                            // without a cover.
                            override fun onError(message: String?, itemsNotRetrieved: Boolean) = GBLog.e(TAG, message)
                        })
                    }.execute()
                }
            }
        }

        override fun onError(message: String?, itemsNotRetrieved: Boolean) {
            mainHandler.post {
                // setPackage limits the broadcast to this app's own receivers.
                sendBroadcast(Intent(MetadataBroadcastReceiver.ERROR_ACTION).setPackage(packageName)
                    .putExtra(MetadataBroadcastReceiver.EXTRA_SECTION_ID, liveSectionId)
                    .putExtra(MetadataBroadcastReceiver.EXTRA_ERROR, message)
                    .putExtra(MetadataBroadcastReceiver.EXTRA_ITEMS_NOT_RETRIEVED, itemsNotRetrieved))
            }
        }
    }

    private fun broadcastHistory(liveSectionId: String?) {
        // The broadcast carries a new MetadataList of the same size holding the current history,
        // not liveHistory itself.
        val copy = MetadataList(MAX_LIVE_ITEMS).apply { addAll(liveHistory) }
        sendBroadcast(Intent(MetadataBroadcastReceiver.METADATA_ACTION).setPackage(packageName)
            .putExtra(MetadataBroadcastReceiver.EXTRA_SECTION_ID, liveSectionId)
            .putExtra(MetadataBroadcastReceiver.EXTRA_METADATA, copy))
    }

    companion object {
        private const val TAG = "MusicService"
        private const val MAX_LIVE_ITEMS = 10
        const val ACTION_SEND_PLAYLIST = "ACTION_SEND_PLAYLIST"
        const val ACTION_RESET = "ACTION_RESET"
        const val BUNDLE_SECTION_ID = "BUNDLE_SECTION_ID"
        const val BUNDLE_PLAYLIST_ID = "BUNDLE_PLAYLIST_ID"
        const val BUNDLE_MEDIA_ID = "BUNDLE_MEDIA_ID"
        const val BUNDLE_IS_PLAYLIST_LOOP = "BUNDLE_IS_PLAYLIST_LOOP"
    }
}
