/*
 * Coordinates app-wide audio playback by keeping one PlayerState in LiveData and turning UI
 * requests into MediaControllerCompat transport calls to MusicService. These requests include
 * playing a playlist, next, previous, pause and seek. The service's playback and metadata
 * callbacks are fed back into that same state. Most state changes pass through
 * updatePlayerStateData, which compares old and new state and emits SOUND_* events on a separate
 * LiveData before publishing. While a sound plays, a TimeProgressHandler ticks once a second to
 * estimate the position and log listening milestones to StatsManager. For LIVEPLUS sections a
 * broadcast receiver replaces the queue with Icecast metadata, and play requests made before the
 * browser connects are deferred until initMediaController runs.
 */
package com.obvizo.v2.core.common.music

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.utils.IMetadataListener
import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver
import com.obvizo.v2.core.common.music.utils.MetadataList
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.SoundStatsUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * A process-wide singleton; many methods assign LiveData through setValue, which LiveData only
 * allows on the main thread, so those methods are expected to be called there.
 */
object GBSoundPlayerManager {

    private val TAG = GBSoundPlayerManager::class.java.simpleName
    /**
     * Key under which onMetadataChanged stores the track title in the state's metadata map.
     */
    val METADATA_TITLE_SONG  = MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
    /**
     * Key under which the Icecast receiver stores the raw MetadataList in the state's metadata
     * map.
     */
    val METADATA_LIVEPLUS_LIST  = "METADATA_LIVEPLUS_LIST"
    /**
     * While the status is PLAYING, samples the controller's playback state and forwards an
     * estimated position to updateCurrentSoundPositionMs; updatePlayerStatus starts and stops it.
     */
    class TimeProgressHandler() {
        /**
         * The first tick comes 100 ms after start, then one every 1000 ms.
         */
        private val PROGRESS_UPDATE_INITIAL_INTERVAL: Long = 100
        private val PROGRESS_UPDATE_INTERNAL: Long = 1000

        // Scheduler object for stopping prev submitted run
        private var mScheduleFuture: ScheduledFuture<*>? = null

        // Handler to update UI timer, progress bar etc, on the main thread
        private val mHandler: Handler = Handler()

        // Scheduler for calling current player get current position
        private val mExecutorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()


        /**
         * Restarts the ticker; scheduleTimeUpdate cancels any earlier schedule first, so repeated
         * calls never stack timers.
         */
        fun start() {
            scheduleTimeUpdate()
        }

        private fun updateProgress() {
            var currentPosition: Long? = 0

            if(sysMediaController?.playbackState != null) {
                val pos = sysMediaController?.playbackState!!.position
                val lastPositionUpdateTime = sysMediaController?.playbackState!!.lastPositionUpdateTime
                // A position is reported only while the service says PLAYING; in other states the
                // last reported value stays in place.
                if (sysMediaController?.playbackState!!.state == PlaybackStateCompat.STATE_PLAYING) {
                    // PlaybackStateCompat's position is exact only at lastPositionUpdateTime, so
                    // the elapsed time since then, multiplied by speed, is added. Example:
                    // position 5000, last update 1200 ms ago, speed 1.0 gives 6200 ms.
                    val timeDiff = (SystemClock.elapsedRealtime() - lastPositionUpdateTime).toInt()
                    currentPosition = pos + timeDiff * sysMediaController?.playbackState?.playbackSpeed!!.toLong()

                    updateCurrentSoundPositionMs(currentPosition ?: 0)
                }
            }
        }

        /**
         * Posted to mHandler rather than run on the executor thread, so updateProgress and the
         * stats code it reaches run on the handler's thread.
         */
        private val mUpdateProgressTask =
            Runnable { updateProgress() }

        private fun scheduleTimeUpdate() {
            // Set up time update

            stopTimerUpdate()

            // Skips scheduling on a shut-down executor, where scheduleAtFixedRate would throw.
            if (!mExecutorService.isShutdown) {
                // The executor only does the timing; each tick posts the update task to the
                // handler.
                mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    {
                        mHandler.post(
                            mUpdateProgressTask
                        )
                    },
                    PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL,
                    TimeUnit.MILLISECONDS
                )
            }
        }

        fun stopTimerUpdate() {
            if (mScheduleFuture != null) {
                // cancel(false) lets a tick that is already running finish instead of interrupting
                // it; clearing the field lets the next start() schedule anew.
                mScheduleFuture?.cancel(false)
                mScheduleFuture = null
            }
        }
    }



    private var sysMediaSession: MediaSessionCompat? = null
    private var sysMediaBrowser: MediaBrowserCompat? = null
    /**
     * Until the browser connects this controller is bound to the local sysMediaSession;
     * initMediaController then rebinds it to MusicService's session token.
     */
    private var sysMediaController: MediaControllerCompat? = null
    /**
     * Set when playback is requested before initialization; initMediaController checks it to start
     * the current sound once connected.
     */
    private var tempPlaySoundAfterInit = false
    /**
     * Becomes true only in initMediaController, that is, after the browser has connected.
     */
    private var isInitialized = false
    /**
     * Non-null exactly while a receiver is registered with the application context.
     */
    private var metadataBroadcastReceiver :  MetadataBroadcastReceiver? = null
    private  val timerProgressHandler  : TimeProgressHandler = TimeProgressHandler()

    /**
     * Last listening milestone already logged for the current sound; null means not even
     * audio_start has been logged.
     */
    private var lastProgressEvent: EventProgressTriggers? = null
    /**
     * Milestone matching the latest computed percentage, set by updateProgressEvent.
     */
    private var nextProgressEvent: EventProgressTriggers? = null
    /**
     * Rounded percentage from the previous tick or seek; an unchanged value makes
     * triggerProgressEventLog skip logging.
     */
    private var percentagePlayed = 0


    /**
     * Most methods read its value with !!, relying on the PlayerState seeded in init.
     */
    internal val playerStateData = MutableLiveData<PlayerState>()
    private val currentSoundPositionMillisData = MutableLiveData<Long>()
    /**
     * View-facing event stream; one call may assign it several times in a row, and observers
     * receive the events in that order.
     */
    private val soundEventDispatcher = MutableLiveData<SoundEventData>()

    /**
     * Seeds all three LiveData with defaults. playerStateData has no previous value at this point,
     * so updatePlayerStateData emits no events and NOTHING_PLAYING is set explicitly.
     */
    init{
        updatePlayerStateData(PlayerState())
        currentSoundPositionMillisData.value = 0
        soundEventDispatcher.value = SoundEventData(SoundEventType.NOTHING_PLAYING)
    }

    val playerStateLiveData: LiveData<PlayerState>
        get() {
            return playerStateData
        }
    val currentSoundPositionMillis: LiveData<Long>
        get() {
            return currentSoundPositionMillisData
        }


    val soundEventDispatcherLiveData: LiveData<SoundEventData>
        get() {
            return soundEventDispatcher
        }


    /**
     * Guarded on both flags, so a second call while the browser is still connecting creates
     * nothing new. The controller built on a local session keeps sysMediaController non-null until
     * onConnected supplies MusicService's token via initMediaController.
     */
    fun initManager() {
        if (!isInitialized && sysMediaBrowser == null) {
            sysMediaSession = MediaSessionCompat(GBApplication.getAppContext(), TAG)
            sysMediaController = MediaControllerCompat(GBApplication.getAppContext(), sysMediaSession!!)
            sysMediaController?.registerCallback(mediaControllerCallback)

            sysMediaBrowser = MediaBrowserCompat(
                GBApplication.getAppContext(),
                ComponentName(
                    GBApplication.getAppContext(), MusicService::class.java
                ),
                mediaBrowserConnectionCallback,
                null
            )
            // Connecting is asynchronous; mediaBrowserConnectionCallback.onConnected continues the
            // setup.
            sysMediaBrowser?.connect()
        }
    }

    private fun initTransversalPlayerUI(){
        val value = playerStateData.value
        val sectionId = value?.sectionId
    }

    /**
     * Detaches the callback from the placeholder controller before swapping, so it is not left
     * registered on two controllers. If a play request arrived before connection, the sound is
     * played now. That needs a non-empty playlistId in the state and a resolvable current sound.
     */
    private fun initMediaController(token : MediaSessionCompat.Token){
        sysMediaController?.let{
            it.unregisterCallback(mediaControllerCallback)
        }
        sysMediaController = MediaControllerCompat(GBApplication.getAppContext(), token)
        sysMediaController?.registerCallback(mediaControllerCallback)
        isInitialized = true

        val state = playerStateData.value
        if(tempPlaySoundAfterInit && state != null && state.playlistId?.isEmpty() == false && getCurrentSoundPlaying() != null){
            play(getCurrentSoundPlaying()?.id)
        }
    }

    /**
     * Loads a sound list into the state and sends it to MusicService without starting playback.
     * When playlistId matches and clickedSoundId is already queued nothing changes.
     * replaceSoundQueue true swaps the queue and clears the playing id; false appends. Afterwards
     * the state is STOPPED with clickedSoundId as the playing id.
     */
    fun addPlaylistSounds(sectionId : String?, playlistId : String?, soundList: List<PlayerSound>?, clickedSoundId : String?, replaceSoundQueue : Boolean, isFromBookmsrk : Boolean){

        //Unregister icecast metadata
        unregisterIcecastMetadatReceiver()

        var newStateData = playerStateData.value!!.copy()
        val sectionChanged = sectionId != newStateData.sectionId


        // Only update the state when the playlist or the clicked sound is not the current one
        if(playlistId != newStateData.playlistId || !isSoundInCurrentPlaylist(clickedSoundId) ) {
            newStateData.playlistId = playlistId
            newStateData.sectionId = sectionId
            soundList?.let {
                if (replaceSoundQueue) {
                    newStateData.currentPlaylist.value = ArrayList(soundList)
                    newStateData.playingSoundId = null
                } else {
                    newStateData.currentPlaylist.value!!.addAll(soundList)
                }
            }

            // A null list with replace set empties the queue instead of keeping the old one.
            if(soundList == null && replaceSoundQueue){
                newStateData.currentPlaylist.value = ArrayList()
            }

            newStateData.metadata?.clear()
            newStateData.status = PlayerStatus.STOPPED
            newStateData.playingSoundId = clickedSoundId
            newStateData.isFromBookmark = isFromBookmsrk

            // Published before the custom action because getBundleForMusicService reads the
            // published state. This also emits sound-change events, plus NOTHING_PLAYING when the
            // status changed.
            updatePlayerStateData(newStateData)

            sysMediaController?.transportControls?.sendCustomAction("ACTION_SEND_PLAYLIST",getBundleForMusicService())



            if(sectionChanged){
                initTransversalPlayerUI()
            }
        }
    }

    /**
     * Returns the position of playingSoundId in the queue: 0 when no sound is selected, -1 when
     * the id is not queued. Example: queue [a, b, c] with b playing gives 1. nextSound builds on
     * this, so with nothing selected it jumps to index 1.
     */
    fun getCurrentSoundIndex() : Int{
        var state = playerStateData.value!!

        state.playingSoundId?.let {
            var indexSound = 0
            state.currentPlaylist.value!!.forEach {
                if(it.id == state.playingSoundId ){
                    return indexSound
                }
                indexSound += 1
            }
            return -1
        }
        return 0
    }

    /**
     * Assigns playerStateData directly instead of through updatePlayerStateData, so no SOUND_*
     * events fire; the Icecast receiver uses it to replace the live queue.
     */
    fun updatePlaylistSounds(listSounds : ArrayList<PlayerSound>){
        var stateData = playerStateData.value!!.copy()
        stateData.currentPlaylist.value = listSounds
        playerStateData.value = stateData

    }

    /**
     * Builds the extras sent with ACTION_SEND_PLAYLIST and playFromMediaId, always from the
     * published state. Track ids are omitted for an empty queue and the media id when no current
     * sound resolves; the loop flag comes from options.
     */
    private fun getBundleForMusicService() : Bundle {
        var stateData = playerStateData.value!!
        var bundle = Bundle()

        if(getPlaylistSoundIds().isEmpty().not()) {
            bundle.putStringArrayList(
                "BUNDLE_PLAYLIST_TRACKS_IDS",
                getPlaylistSoundIds()
            )
        }
        bundle.putString("BUNDLE_SECTION_ID",stateData.sectionId)
        bundle.putString("BUNDLE_PLAYLIST_ID",stateData.playlistId)
        if(getCurrentSoundPlaying() != null) {
            bundle.putString(
                "BUNDLE_MEDIA_ID",
                getCurrentSoundPlaying()?.id
            )
        }
        bundle.putBoolean("BUNDLE_IS_BOOKMARK",stateData.isFromBookmark)
        bundle.putBoolean("BUNDLE_IS_PLAYLIST_LOOP",stateData.options.loop)
        return bundle
    }

    /**
     * Ids in queue order; currentPlaylist must hold a list, since its value is dereferenced with
     * !!.
     */
    fun getPlaylistSoundIds() : ArrayList<String>{
        var ids = ArrayList<String>()

        val soundsPlaylist = playerStateData.value?.currentPlaylist?.value!!
        soundsPlaylist.forEach {
            ids.add(it.id)
        }


        return ids
    }

    /**
     * The generated live playlist uses sectionId as both playlist id and clicked sound id. The
     * receiver is registered after playPlaylist because addPlaylistSounds unregisters any existing
     * one. Registration also needs the sectionId it has just stored.
     */
    fun playLivePlaylist(sectionId : String, name : String?) {
        playPlaylist(sectionId, name, GBSoundDataParser.createLiveRadioPlaylist(sectionId), sectionId, false)

        val section = Settings.getGbsettingsSectionsService(sectionId)

        if(section == SettingsConstants.Service.LIVEPLUS) {
            registerIcecastMetadatReceiver()
        }
    }

    /**
     * Switching to another playlist stops the sleep timer unless the target section is LIVEPLUS.
     * The queue is always replaced, autoplay off forces loop off, and before initialization
     * playback is deferred. addPlaylistSounds resets status to STOPPED whenever it changes the
     * queue. So the toggle branch runs only when an already queued sound of the same playlist is
     * tapped again.
     */
    fun playPlaylist(sectionId : String?, playlistId : String?, soundList: List<PlayerSound>?, clickedSoundId : String?, isFromBookmark : Boolean = false) {
        val currentPlaylist = playerStateData.value
        if(playlistId != currentPlaylist?.playlistId) {
            if(Settings.getGbsettingsSectionsService(sectionId) != SettingsConstants.Service.LIVEPLUS) {
                SleepModeStoreDispatcher.stopTimer()
            }
        }

        addPlaylistSounds(sectionId, playlistId, soundList, clickedSoundId,true,isFromBookmark)

        //Check the play options for this section and update them
        val autoplay = Settings.getGbsettingsSectionDetailautoplay(sectionId)
        if(autoplay) {
            updateCurrentPlayListOptions(autoplay, Settings.getGbsettingsSectionDetailloop(sectionId))
        }else{
            updateCurrentPlayListOptions(autoplay, false)
        }

        if(isInitialized.not()) {
            tempPlaySoundAfterInit = true
            GBSoundPlayerManager.initManager()
        } else {
            if(getCurrentSoundPlaying()?.id == clickedSoundId && (playerStateData.value?.status != PlayerStatus.STOPPED)) {
                GBLog.d(TAG, "Tried to play the same sound that is currently playing, so was considered the intention of pausing the sound")
                // Same sound tapped again: PLAYING pauses, PAUSED resumes, LOADING requests it
                // again.
                when (playerStateData.value?.status) {
                    PlayerStatus.PLAYING -> pause()
                    PlayerStatus.PAUSED -> resume()
                    else -> play(clickedSoundId)
                }
            } else {
                play(clickedSoundId)
            }
        }
    }

    /**
     * Plays when the queue is non-empty or the state's stream type is LIVE; otherwise it only
     * logs. Moving to LOADING with the new id makes updatePlayerStateData emit SOUND_FINISHED for
     * the old sound, then a change event (transversal variant when isPlaylistChange), then
     * SOUND_LOADING. PLAYING arrives later through mediaControllerCallback.
     */
    fun play(soundId : String?, isPlaylistChange: Boolean = false) {
        if (!isInitialized) {
            tempPlaySoundAfterInit = true
            initManager()
        } else if (playerStateData.value != null && !(playerStateData.value?.currentPlaylist?.value!!.isEmpty() && playerStateData.value?.soundStreamType != SoundStreamType.LIVE)) {
            val newStateData = playerStateData.value!!.copy()
            newStateData.playingSoundId = soundId
            newStateData.status = PlayerStatus.LOADING

            updatePlayerStateData(newStateData, isPlaylistChange)

            // Checked after the state update, so this looks at the newly selected sound.
            if (getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.LIVE) {
                // Live streams start via playFromMediaId; on-demand sounds are handed over by
                // resending the playlist bundle, whose BUNDLE_MEDIA_ID now names soundId.
                sysMediaController?.transportControls?.playFromMediaId(soundId, getBundleForMusicService())

                // Send some statistic event for live plus
                StatsManager.getInstance().trackEventCustomParams("live_start", SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))

            }else {
                sysMediaController?.transportControls?.sendCustomAction("ACTION_SEND_PLAYLIST",getBundleForMusicService())

                // Resets the shown position and milestone tracking so the next ticks can log
                // audio_start for this sound.
                currentSoundPositionMillisData.postValue(0)
                updateProgressEvent(0)
                lastProgressEvent = null
            }
        } else {
            GBLog.e(TAG, "You tried to play a song, but the playlist is empty")
        }
    }

    /**
     * Out-of-range indexes only log. Picking the sound that is already current leaves playback
     * alone. It re-emits SOUND_CHANGED and the event for the current status so views can redraw.
     */
    fun playByIndex(index : Int,isPlaylistChange: Boolean = false){
        val newStateData = playerStateData.value!!
        if(newStateData.currentPlaylist.value!!.size > index){
            val sound = newStateData.currentPlaylist.value!![index]
            if(sound.id != getCurrentSoundPlaying()?.id) {
                play(sound.id, isPlaylistChange)
            }else{
                //trigger the same broadcasting actions just to update the views if it is necessary
                soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_CHANGED,newStateData.playingSoundId)
                when(newStateData.status){
                    PlayerStatus.STOPPED ->{
                        soundEventDispatcher.value = SoundEventData(SoundEventType.NOTHING_PLAYING)

                    }
                    PlayerStatus.PAUSED ->{
                        soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_PAUSED,newStateData.playingSoundId)
                    }
                    PlayerStatus.PLAYING ->{
                        soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_PLAYING,newStateData.playingSoundId)
                    }
                    PlayerStatus.LOADING ->{
                        soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_LOADING,newStateData.playingSoundId)
                    }

                }

            }
        }else{
            GBLog.e(TAG, "Tried to run the on index $index but was not found")
        }
    }

    /**
     * Within the current non-empty playlist the index is used as is. Otherwise the given list is
     * loaded, and an out-of-range index falls back to 0; index 7 in a 5-item list plays the first
     * sound. A different playlist with a null or empty list does nothing.
     */
    fun playByIndexPlaylist(index : Int, sectionId : String?, playlistId : String?,  soundsList : List<PlayerSound>?, isFromBookmark: Boolean){
        val newStateData = playerStateData.value!!

        // Change and play the sound if this one is on the current state
        if(playlistId == newStateData.playlistId  && !(newStateData.currentPlaylist.value?.isNullOrEmpty() ?: true)) {
            playByIndex(index)
        }else if(soundsList != null && !soundsList.isEmpty()){
            var correctIndex = if(index < 0 || index >= soundsList.size) {0} else {index}
            val playingSound  = soundsList[correctIndex]
            playPlaylist(sectionId, playlistId, soundsList, playingSound.id,isFromBookmark)
        }
    }

    /**
     * Linear search of the queue for playingSoundId; null when nothing is selected or the id is no
     * longer in the queue, as after updatePlaylistSounds replaced it.
     */
    fun getCurrentSoundPlaying() : PlayerSound?{
        val stateData = playerStateData.value!!
        stateData.playingSoundId?.let{
            stateData.currentPlaylist.value!!.forEach{
                if(it.id == stateData.playingSoundId){
                    return it
                }
            }
        }
        return  null
    }

    /**
     * Compares with size - 1, so an empty queue with a selected id (index -1) counts as last,
     * while an empty queue with nothing selected (index 0) does not.
     */
    fun isOnLastSound() : Boolean{
        val stateData = playerStateData.value!!
        return getCurrentSoundIndex() == stateData.currentPlaylist.value!!.size -1
    }

    fun isPlayingSound() : Boolean{
        return playerStateData.value?.status == PlayerStatus.PLAYING
    }

    /**
     * Sends play without checking the status. It then logs audio_start with position in seconds,
     * played percentage and duration, or live_start for live streams.
     */
    fun resume(){
        sysMediaController?.transportControls?.play()
        getCurrentSoundPlaying()?.let {currentSound ->
            if (currentSound.soundStreamType == SoundStreamType.SOUND) {
                val currentPos = currentSoundPositionMillisData.value ?: 0

                // Truncated with toInt here, whereas tick logging rounds.
                val percentage = calculateSoundPlayedPercentage(currentPos, currentSound).toInt()

                StatsManager.getInstance().trackEventCustomParams(
                    "audio_start", SoundStatsUtils.buildAudioStatusLog(
                        currentSound,
                        TimeUnit.MILLISECONDS.toSeconds(currentPos).toString(),
                        percentage.toString(),
                        TimeUnit.MILLISECONDS.toSeconds(currentSound.duration).toString()
                    )
                )
            }else{
                // Send some statistic event for live plus
                StatsManager.getInstance().trackEventCustomParams("live_start", SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))
            }
        }
    }

    /**
     * Acts only while PLAYING, so a pause during LOADING is ignored; logs audio_pause or
     * live_pause with the same fields resume uses.
     */
    fun pause(){
        playerStateData.value?.let { state ->
            if(state.status == PlayerStatus.PLAYING) {
                sysMediaController?.transportControls?.pause()
                getCurrentSoundPlaying()?.let { currentSound ->
                    if (currentSound.soundStreamType == SoundStreamType.SOUND) {
                        val currentPos = currentSoundPositionMillisData.value ?: 0

                        val percentage = calculateSoundPlayedPercentage(currentPos, currentSound).toInt()

                        StatsManager.getInstance().trackEventCustomParams(
                            "audio_pause", SoundStatsUtils.buildAudioStatusLog(
                                currentSound,
                                TimeUnit.MILLISECONDS.toSeconds(currentPos).toString(),
                                percentage.toString(),
                                TimeUnit.MILLISECONDS.toSeconds(currentSound.duration).toString()
                            )
                        )
                    }else{
                        // Send some statistic event for live plus
                        StatsManager.getInstance().trackEventCustomParams("live_pause", SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))
                    }
                }
            }
        }
    }

    /**
     * nextSound fails only without a state or with an empty queue. Then the given list is loaded,
     * playPlaylist requests soundId, and nextSound moves to the sound after it.
     */
    fun playNextSound(sectionId : String?, playlistId : String? ,soundsList : List<PlayerSound>?, soundId : String?, isFromBookmark : Boolean){
        if(!nextSound()) {
            playPlaylist(sectionId, playlistId, soundsList, soundId, isFromBookmark)
            nextSound()
        }
    }

    /**
     * Wraps around: with queue [a, b, c] and c playing, index 3 exceeds lastIndex 2 and a is
     * played. Returns true whenever a play was requested.
     */
    fun nextSound() : Boolean{
        playerStateData.value?.let { state ->
            if (state.currentPlaylist.value?.isNullOrEmpty() == false) {
                val nextIndex = getCurrentSoundIndex() + 1
                val nextSoundId  = if (nextIndex > state.currentPlaylist.value!!.lastIndex) {
                    state.currentPlaylist.value!!.first()
                } else {
                    state.currentPlaylist.value!![nextIndex]
                }
                play(nextSoundId.id)
                return true
            }
        }
        return false
    }


    /**
     * Mirrors playNextSound, loading the given list only when previousSound finds no queue.
     */
    fun playPreviousSound(sectionId : String? , playlistId : String?, soundsList : List<PlayerSound>?, soundId : String?, isFromBookmark: Boolean){
        if(!previousSound()) {
            playPlaylist(sectionId, playlistId, soundsList, soundId, isFromBookmark)
            previousSound()
        }
    }

    /**
     * Wraps the other way: with a playing, index -1 selects c. An id missing from the queue gives
     * -2 and also selects the last sound.
     */
    fun previousSound() : Boolean{
        val state = playerStateData.value!!
        if (state.currentPlaylist.value != null && !state.currentPlaylist.value!!.isEmpty()) {
            val previousIndex = getCurrentSoundIndex() -1
            val previousSoundId  = if (previousIndex < 0) {
                state.currentPlaylist.value!!.last()
            } else {
                state.currentPlaylist.value!![previousIndex]
            }
            play(previousSoundId.id)
            return true
        }
        return false
    }


    /**
     * Does nothing when already STOPPED. Stats are logged first because the reset to a fresh
     * PlayerState clears the current sound. The reset emits NOTHING_PLAYING, then the service is
     * told to stop.
     */
    fun stop(){
        if(playerStateData.value != null ){
            if(playerStateData.value?.status != PlayerStatus.STOPPED) {
                getCurrentSoundPlaying()?.let { currentSound ->
                    if(currentSound.soundStreamType == SoundStreamType.LIVE){
                        StatsManager.getInstance().trackEventCustomParams("live_pause",
                            SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId)
                        )
                    }else{
                        getCurrentSoundPlaying()?.let { sound ->
                            val position = currentSoundPositionMillisData.value ?: 0
                            val percentage = calculateSoundPlayedPercentage(position, sound).toInt()
                            StatsManager.getInstance().trackEventCustomParams("audio_pause", SoundStatsUtils.buildAudioStatusLog(sound,
                                TimeUnit.MILLISECONDS.toSeconds(position).toString(),
                                percentage.toString(),
                                TimeUnit.MILLISECONDS.toSeconds(sound.duration).toString()))
                        }
                    }
                }

                updatePlayerStateData(PlayerState())

                sysMediaController?.transportControls?.stop()
            }
        }
    }

    /**
     * Plain equality, so a null sectionId matches a state whose sectionId is null.
     */
    fun isSectionCurrentPlaylist(sectionId: String?) : Boolean{
        val state =  playerStateData.value
        return state?.sectionId == sectionId
    }

    /**
     * Other sections always report STOPPED, even while something else plays.
     */
    fun getSectionPlaylistStatus(sectionId: String?) : PlayerStatus? {
        val state =  playerStateData.value
        return  if(isSectionCurrentPlaylist(sectionId) && state != null) state.status else PlayerStatus.STOPPED
    }

    /**
     * The copy is only used for the comparison; new options are assigned on the published state
     * object in place, so no observer is notified. The loop flag reaches MusicService with the
     * next getBundleForMusicService call, such as the one play() sends.
     */
    fun updateCurrentPlayListOptions(autoplay : Boolean, loop : Boolean){
        var state = playerStateData.value!!.copy()
        if(state.options.loop != loop || state.options.autoplay != autoplay){
            playerStateData.value?.options = PlaylistOptions(autoplay, loop)
        }
    }

    /**
     * to is passed to seekTo and treated as milliseconds when computing the percentage. The
     * reached milestone is marked as logged. Seeking to 100000 of a 200000 ms sound gives 50,
     * HALF, which the following ticks then do not log again.
     */
    fun moveToPercentagePlayed(to: Long){
        sysMediaController?.transportControls?.seekTo(to)
        getCurrentSoundPlaying()?.let { sound ->
            percentagePlayed = calculateSoundPlayedPercentage(to, sound).roundToInt()
            updateProgressEvent(percentagePlayed)
            lastProgressEvent = nextProgressEvent
            StatsManager.getInstance().trackEventCustomParams("audio_seek", SoundStatsUtils.buildAudioStatusLog(sound, (to / 1000).toString(), percentagePlayed.toString(), (sound.duration / 1000).toString()))
        }
    }

    /*
    *
    * PRIVATES
    *
    * */

    private val mediaBrowserConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        // Setup continues with the service's session token from the browser that just connected.
        override fun onConnected() {
            super.onConnected()
            initMediaController(sysMediaBrowser!!.sessionToken)
        }

        override fun onConnectionSuspended() {
            super.onConnectionSuspended()
        }

        // Only logs; isInitialized stays false.
        override fun onConnectionFailed() {
            super.onConnectionFailed()
            GBLog.e(TAG, "Something happened on connecting the MediaBrowserConnection")
        }
    }

    /**
     * Translates the service's playback state into PlayerStatus; states other than these four
     * leave the status unchanged.
     */
    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            when(state?.state){
                PlaybackStateCompat.STATE_BUFFERING -> { updatePlayerStatus(PlayerStatus.LOADING) }
                PlaybackStateCompat.STATE_PLAYING -> { updatePlayerStatus(PlayerStatus.PLAYING) }
                PlaybackStateCompat.STATE_PAUSED -> { updatePlayerStatus(PlayerStatus.PAUSED) }
                PlaybackStateCompat.STATE_STOPPED -> { updatePlayerStatus(PlayerStatus.STOPPED) }
            }
        }

        // Reads title, media id and duration (0 when absent). The duration goes to the sound the
        // state points at before this metadata's id is applied. The title is merged into the
        // existing metadata map, mutated in place when present.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            val title = metadata?.bundle?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            val soundId = metadata?.bundle?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            val duration = metadata?.bundle?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0



            updateDurationCurrentSound(duration)


            soundId?.let {
                updateCurrentSoundId(it)
            }

            val metadataHash: HashMap<String, Any> = if(playerStateData.value != null && playerStateData.value?.metadata != null ) playerStateData.value?.metadata!! else hashMapOf()
            if (title != null) {
                metadataHash.put(METADATA_TITLE_SONG, title)
            }

            updateMetaDataState(metadataHash)

            GBLog.d(TAG, "onMetadataChanged: Title: $title mediaId: $soundId duration: $duration")
        }

        override fun onAudioInfoChanged(info: MediaControllerCompat.PlaybackInfo?) {
            super.onAudioInfoChanged(info)

        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {
            super.onQueueChanged(queue)

        }

        override fun onQueueTitleChanged(title: CharSequence?) {
            super.onQueueTitleChanged(title)
        }
    }


    /**
     * Only a real change is published. Entering PLAYING starts the position ticker and any other
     * status stops it, so positions are only estimated while playing.
     */
    private fun updatePlayerStatus(status : PlayerStatus){
        val newState = playerStateData.value!!.copy()
        if(newState.status != status) {
            newState.status = status
            updatePlayerStateData(newState)

            if(newState.status == PlayerStatus.PLAYING){
                timerProgressHandler.start()
            } else {
                timerProgressHandler.stopTimerUpdate()
            }
        }
    }

    /**
     * Mutates the PlayerSound held in the queue and republishes the same state object so observers
     * of playerStateLiveData see the new duration.
     */
    private fun updateDurationCurrentSound(duration : Long) {
        getCurrentSoundPlaying()?.let{
            it.duration = duration
        }

        updatePlayerStateData(playerStateData.value)
    }

    /**
     * Publishes a copy of the state with its metadata replaced.
     */
    internal fun updateMetaDataState(metaData: HashMap<String, Any>?) {
        val newStateData = playerStateData.value?.copy()
        newStateData?.metadata = metaData

        updatePlayerStateData(newStateData)
    }

    /**
     * Ids not in the queue are ignored, so metadata about a foreign item never changes the
     * selection.
     */
    internal fun updateCurrentSoundId(soundId: String) {
        var newState = playerStateData.value!!.copy()
        var contains = false
        newState.currentPlaylist.value!!.forEach {
            if (it.id == soundId) {
                contains = true
            }
        }

        if (contains) {
            newState.playingSoundId = soundId
            updatePlayerStateData(newState)
        }
    }

    fun isSoundInCurrentPlaylist(soundId: String?) : Boolean{
        if(soundId == null) {
            return false
        }

        var found = false
        playerStateData.value?.currentPlaylist?.value?.forEach{ sound ->
            if(sound.id == soundId){
                found = true
            }
        }
        return found
    }

    /**
     * Central publisher: compares the previous state with newState and emits events before
     * assigning the new value. Event observers reading playerStateLiveData therefore still see the
     * old state. Example: old a PLAYING, new b LOADING emits SOUND_FINISHED(a), SOUND_CHANGED(b),
     * SOUND_LOADING(b).
     */
    private fun updatePlayerStateData(newState: PlayerState?, isPlaylistChange: Boolean = false) {
        val oldState = playerStateData.value?.copy()

        val soundChangeType = if(isPlaylistChange) SoundEventType.SOUND_CHANGED_FROM_TRASNVERSAL_PLAYER else SoundEventType.SOUND_CHANGED
        oldState?.let {
            val oldSound = it.playingSoundId
            val newSound = newState?.playingSoundId
            // Case-sensitive comparison; going from a selected sound to none emits no sound event
            // here.
            if (oldSound != null && newSound != null && !oldSound.equals(newSound, false)) {
                soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_FINISHED, it.playingSoundId)

                soundEventDispatcher.value = SoundEventData(soundChangeType, newState?.playingSoundId)

                // A change of sound restarts milestone tracking, so the new sound can log
                // audio_start.
                updateProgressEvent(0)
                lastProgressEvent = null
            } else if (it.playingSoundId == null && newSound != null) {
                soundEventDispatcher.value = SoundEventData(soundChangeType, newState?.playingSoundId)
            }

            // Status events fire only when the status differs, independent of the sound comparison
            // above.
            if (it.status != newState?.status) {
                when (newState?.status) {

                    PlayerStatus.LOADING -> {
                        soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_LOADING, newState?.playingSoundId)
                    }

                    PlayerStatus.PLAYING -> {
                        soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_PLAYING, newState?.playingSoundId)
                    }

                    PlayerStatus.PAUSED -> {
                        soundEventDispatcher.value = SoundEventData(SoundEventType.SOUND_PAUSED, newState?.playingSoundId)
                    }

                    PlayerStatus.STOPPED -> {
                        soundEventDispatcher.value = SoundEventData(SoundEventType.NOTHING_PLAYING)
                    }

                    else -> {}
                }
            }
        }
        GBLog.d(TAG,"UpdatedState - SoundId: ${newState?.playingSoundId}")
        playerStateData.value = newState
    }


    /**
     * postValue lets the position be reported from any thread; milestone logging applies only to
     * on-demand SOUND items.
     */
    private fun updateCurrentSoundPositionMs(positionMs: Long){
        currentSoundPositionMillisData.postValue(positionMs)
        if(getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.SOUND) {
            triggerProgressEventLog(positionMs)
        }
    }

    /**
     * Maps a percentage to its milestone band: 37 gives QUARTER, 9 or a negative value gives ZERO,
     * anything from 100 up gives COMPLETE.
     */
    private fun updateProgressEvent(percentage : Int){
        nextProgressEvent = when(percentage) {
            in 10..24 -> {EventProgressTriggers.TEN}
            in 25..49 -> {EventProgressTriggers.QUARTER}
            in 50..74 -> {EventProgressTriggers.HALF}
            in 75..99 -> {EventProgressTriggers.THREEQUARTERS}
            in 100..Int.MAX_VALUE -> {EventProgressTriggers.COMPLETE}
            else -> {EventProgressTriggers.ZERO}
        }
    }

    /**
     * Logs each milestone once per sound. A tick with the same rounded percentage as the previous
     * one logs nothing. Otherwise the band's event is sent and remembered if that band was not
     * last logged and the percentage reaches its value. Example: 45000 of 180000 ms gives 25,
     * QUARTER.
     */
    private fun triggerProgressEventLog(currentPos : Long){
        getCurrentSoundPlaying()?.let{ sound ->
            // Without a duration no percentage can be computed
            if(sound.duration == 0L) {
                return
            }

            var percentage = calculateSoundPlayedPercentage(currentPos, sound).roundToInt()
            // Check it can trigger some event
            updateProgressEvent(percentage)

            // Track the play FIRST THING
            if(percentagePlayed == percentage) {

            } else if(lastProgressEvent != nextProgressEvent) {
                if (percentage >= nextProgressEvent!!.value) {
                    when (nextProgressEvent) {
                        EventProgressTriggers.ZERO -> {
                            // audio_start is sent only while nothing has been logged for this
                            // sound; play() and sound changes arrange this by nulling
                            // lastProgressEvent.
                            if (lastProgressEvent == null) {
                                StatsManager.getInstance().trackEventCustomParams("audio_start", SoundStatsUtils.buildAudioStatusLog(getCurrentSoundPlaying(), "0", "0", (getCurrentSoundPlaying()!!.duration / 1000).toString() ))
                            }
                        }

                        EventProgressTriggers.TEN, EventProgressTriggers.QUARTER, EventProgressTriggers.HALF, EventProgressTriggers.THREEQUARTERS -> {
                            StatsManager.getInstance().trackEventCustomParams("audio_progress",  SoundStatsUtils.buildAudioStatusLog(getCurrentSoundPlaying(), TimeUnit.MILLISECONDS.toSeconds(currentSoundPositionMillisData.value!!).toString(), percentage.toString(), (getCurrentSoundPlaying()!!.duration / 1000).toString()))
                        }

                        EventProgressTriggers.COMPLETE -> {
                            StatsManager.getInstance().trackEventCustomParams("audio_complete", SoundStatsUtils.buildAudioStatusLog(getCurrentSoundPlaying(), (getCurrentSoundPlaying()?.duration?.div(1000)).toString(), percentage.toString(), (getCurrentSoundPlaying()!!.duration / 1000).toString()))
                        }

                        else -> {}
                    }

                    lastProgressEvent = nextProgressEvent
                }
            }

            // Stored on every tick that gets this far, whether or not an event was sent.
            percentagePlayed = percentage
        }
    }

    /**
     * Example: 45000 ms of 180000 ms gives 25.0. A zero duration divides by 1 instead, yielding
     * the position in ms times 100.
     */
    private fun calculateSoundPlayedPercentage(currentPos : Long, sound : PlayerSound) : Float{
        //To prevent the division by zero
        val soundDuration = if(sound.duration != 0L) sound.duration else 1
        return ((currentPos.toFloat() / soundDuration) * 100)
    }

    // ICECAST METADATA RECEIVER

    private fun registerIcecastMetadatReceiver(){
        // Any previous receiver is removed first so at most one is registered; the receiver is
        // then built with the state's sectionId, which must be valid.
        if(metadataBroadcastReceiver != null){
            unregisterIcecastMetadatReceiver()
        }

        val state = playerStateData.value
        if (state != null && Utils.isStringValid(state.sectionId)) {

            metadataBroadcastReceiver = MetadataBroadcastReceiver(object : IMetadataListener {
                    // Stores the raw list in the metadata map, replaces the queue with the parsed
                    // items and selects the last item as current; a null or empty list empties the
                    // queue.
                    override fun onIceCastMetadata(mediaInfo: MetadataList?) {
                        playerStateData.value?.let { state ->
                            // Update the metadata
                            state.metadata?.put(METADATA_LIVEPLUS_LIST, mediaInfo!!)

                            GBSoundPlayerManager.updateMetaDataState(state.metadata)
                        }


                        if (mediaInfo != null && !mediaInfo.isEmpty()) {
                            val listMediaInfo = GBSoundDataParser.parseListIceCastMetadataToPlaylist(mediaInfo.listItems)
                            // Update the metadata
                            GBSoundPlayerManager.updatePlaylistSounds(listMediaInfo)

                            listMediaInfo?.let {
                                if(listMediaInfo.last() != null){
                                    // Selected through updateCurrentSoundId, which accepts it
                                    // because updatePlaylistSounds has just put it in the queue.
                                    updateCurrentSoundId(listMediaInfo.last().id)
                                }
                            }
                        } else {
                            GBSoundPlayerManager.updatePlaylistSounds(ArrayList<PlayerSound>())
                        }

                    }

                    // An error empties the live queue and logs the message.
                    override fun onError(error: String?, isDismissable: Boolean) {
                        GBSoundPlayerManager.updatePlaylistSounds(ArrayList<PlayerSound>())
                        GBLog.e(TAG, error)
                    }

                }, state.sectionId)

            val intentFilter = IntentFilter("com.obvizo.v2.core.common.music.player.METADATA_ACTION")
            intentFilter.addAction("com.obvizo.v2.core.common.music.player.ERROR_ACTION")


            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, for the two
            // actions in intentFilter.
            ContextCompat.registerReceiver(
                GBApplication.getAppContext(),
                metadataBroadcastReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )

        }
        else {
            GBLog.e(TAG, "Tried to register a brodcast receiver to get IceCastMetadata, but the player stat is not valid")
        }

    }

    /**
     * The null check avoids a second unregister, which Context.unregisterReceiver rejects with
     * IllegalArgumentException; nulling the field marks the receiver as gone.
     */
    private fun unregisterIcecastMetadatReceiver(){
        if(metadataBroadcastReceiver != null) {
            GBApplication.getAppContext()
                .unregisterReceiver(metadataBroadcastReceiver)

            metadataBroadcastReceiver = null
        }
    }
}
