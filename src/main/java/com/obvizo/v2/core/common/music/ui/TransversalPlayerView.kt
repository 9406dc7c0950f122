/*
 * Shows a compact audio player bar that mirrors the shared state in GBSoundPlayerManager and sends
 * play, pause, stop and track changes back to it. The constructor only inflates the layout and
 * binds views. initUI must then be called to build the title carousel and register
 * forever-observers on the manager's player state, current playlist and playback position.
 * resetData removes those observers again. Each player state change runs refreshView, which picks
 * colours and visibility by stream type and section service, then re-tints the progress bar and
 * buttons. A horizontal swipe on the title list records a direction; the page-change listener uses
 * it to log a previous or next stat before asking the manager to play the new index.
 */
package com.obvizo.v2.core.common.music.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.ObserverStateChanges
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.PlayerState
import com.obvizo.v2.core.common.music.PlayerStatus
import com.obvizo.v2.core.common.music.SoundStreamType
import com.obvizo.v2.core.common.music.ui.transversal.adapters.TransversalPlayerSoundTitleAdapater
import com.obvizo.v2.core.common.utils.OnRecyclerPageChanged
import com.obvizo.v2.core.common.utils.SoundStatsUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.roots.BrowsingSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

@SuppressLint("ClickableViewAccessibility")
class TransversalPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Colours used by refreshView, the progress bar and the buttons. refreshView overwrites them
     * from section settings on each state change, so these defaults apply only until the first
     * refresh.
     */
    data class UIParams(var tintColor: Int = Color.BLACK, var backgroundColor: Int = Color.WHITE)
    /**
     * LEFT is recorded by onSwipeToLeft, when the finger moves right and the user goes to the
     * previous sound. RIGHT is recorded by onSwipeToRight, when the finger moves left and the user
     * goes to the next sound.
     */
    enum class TransversalPlayerSwipe { LEFT, RIGHT }

    /**
     * X of the current gesture's start. 0f means "no start recorded", so a gesture that really
     * begins at x = 0 counts as unset and the next move event supplies the start instead.
     */
    var mLastPositionX: Float= 0f
    var transversalPlayerAdapater: TransversalPlayerSoundTitleAdapater? = null
    var uiParams = UIParams()
    /**
     * Scale of mProgressBar; refreshProgressBar sets max to this, so a progress of 500 draws half
     * the bar.
     */
    private val MAX_PROGRESS = 1000
    /**
     * Not cleared after use. A later page change with no new swipe still reads the last direction
     * when choosing the stat event.
     */
    var lastSwipeAction: TransversalPlayerSwipe? = null
    /**
     * Shared with the adapter as read-only LiveData. It is set to the recycler view's width once
     * the view is measured, and again on refreshView.
     */
    var soundTitleCellWidth: MutableLiveData<Int>? = MutableLiveData<Int>()

    lateinit var playButtonContainer : LinearLayout
    lateinit var pauseButtonContainer : LinearLayout
    lateinit var closeButtonContainer : LinearLayout

    lateinit var playButton : AppCompatImageButton
    lateinit var pauseButton : AppCompatImageButton
    lateinit var crossButton : AppCompatImageButton

    lateinit var soundRecyclerView : GBRecyclerView
    lateinit var mProgressBar : ProgressBar
    lateinit var mLoadingBar : ProgressBar
    lateinit var progressContainer : RelativeLayout
    lateinit var playerContainer : RelativeLayout
    lateinit var playerCoverImage : GBImageView

    /**
     * The click listeners only call the manager. The button visibility changes later, when
     * playerStateObserver receives the new status.
     */
    private var onPlayClickListener = OnClickListener {
        GBSoundPlayerManager.resume()
    }
    private var onPauseClickListener = OnClickListener {
        GBSoundPlayerManager.pause()
    }
    private var onCloseClickListener = OnClickListener {
        GBSoundPlayerManager.stop()
    }

    /**
     * Returns false for every event so the recycler view still gets the touch and does its own
     * paging. Only the X positions at start and release are compared. Example: down at 200 and up
     * at 120 gives 120 < 200, which calls onSwipeToRight (next). Equal X values record no
     * direction.
     */
    private var onTitleSwipeListener = OnTouchListener { view, event ->
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastPositionX = event.x
                return@OnTouchListener false
            }
            MotionEvent.ACTION_UP -> {
                if(mLastPositionX!=0f) {
                    val positionX = event.x
                    if (positionX > mLastPositionX) {
                        // Right Swipe
                        onSwipeToLeft()
                    } else if (positionX < mLastPositionX) {
                        // Left Swipe
                        onSwipeToRight()
                    }
                }
                // Cleared so the next gesture starts without an old origin.
                mLastPositionX = 0f
                return@OnTouchListener false
            }
            else -> {
                // Covers gestures where no ACTION_DOWN reached this listener: the first other
                // event becomes the start position.
                if(mLastPositionX==0f) {
                    mLastPositionX = event.x
                }
                return@OnTouchListener false
            }
        }
    }

    // Same instances are used to register and unregister the observers
    private val playerStateObserver = onPlayerStateObserver()
    /**
     * The observers are built once as fields, so resetData can remove the exact instances that
     * initUI registered.
     */
    private val currentPlayListObserver = onCurrentPlayListObserver()
    private val currentSoundPositionObserver = onCurrentSoundPositionObserver()


    /**
     * Only inflates the layout into this view and binds the child views. Listeners, the adapter
     * and the observers are attached later by initUI.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.transversal_player_view, this, true)
        playButtonContainer = findViewById(R.id.transversal_play_button_container)
        pauseButtonContainer = findViewById(R.id.transversal_pause_button_container)
        closeButtonContainer = findViewById(R.id.transversal_close_button_container)

        playButton = findViewById(R.id.transversal_play_button)
        pauseButton = findViewById(R.id.transversal_pause_button)
        crossButton = findViewById(R.id.transversal_close_button)

        soundRecyclerView = findViewById(R.id.view_sound_title_recycler_view)
        mProgressBar = findViewById(R.id.player_progress_bar)
        mLoadingBar = findViewById(R.id.transversal_loading_bar)
        progressContainer = findViewById(R.id.player_progress_container)
        playerContainer = findViewById(R.id.player_view_container)
        playerCoverImage = findViewById(R.id.iv_transversal_cover)
    }

    /**
     * Must be called after construction for the bar to react to the player. It uses
     * observeForever, so the observers stay registered until resetData removes them.
     */
    fun initUI(){
        configureSoundTitleRecyclerView()
        GBSoundPlayerManager.apply {
            playerStateLiveData.observeForever(playerStateObserver)
            // Attaches only when a player state already exists. Otherwise playerStateObserver
            // attaches it once a state arrives whose playlistId differs from the previous one.
            playerStateLiveData.value?.currentPlaylist?.observeForever(currentPlayListObserver)
            currentSoundPositionMillis.observeForever(currentSoundPositionObserver)
        }
        playButtonContainer.setOnClickListener(onPlayClickListener)
        pauseButtonContainer.setOnClickListener(onPauseClickListener)
        closeButtonContainer.setOnClickListener(onCloseClickListener)

        playButtonContainer.contentDescription = Languages.getAccessibilitySoundPlayButton()
        pauseButtonContainer.contentDescription = Languages.getAccessibilitySoundPauseButton()
        closeButtonContainer.contentDescription = Languages.getAccessibilityPlayerCloseButton()

        playButton.contentDescription = Languages.getAccessibilitySoundPlayButton()
        pauseButton.contentDescription = Languages.getAccessibilitySoundPauseButton()
        crossButton.contentDescription = Languages.getAccessibilityPlayerCloseButton()

        // In floating tab bar mode the container is clipped to a rounded outline on all four
        // corners. The view's layout params are replaced with full-width, wrap-content params
        // carrying the bottom and side margins from dimens.
        if(Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR){
            playerContainer.clipToOutline = true
            playerContainer.outlineProvider = GBUiUtils.createShapeOutlineProvider(playerContainer.context,GBUISettingsHelper.buildGBUIShape(
                GBSettingsShape().apply { type = GBUIShape.ShapeType.ROUNDED }),true,true,true,true)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.transversal_player_margin_bottom)
                leftMargin= resources.getDimensionPixelSize(R.dimen.transversal_player_side_margin)
                rightMargin= resources.getDimensionPixelSize(R.dimen.transversal_player_side_margin)
            }
        }
    }

    /**
     * Builds the title carousel, sizes it once measured, and turns page changes into playback
     * changes.
     */
    fun configureSoundTitleRecyclerView(){
        soundRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
        transversalPlayerAdapater =
            TransversalPlayerSoundTitleAdapater(context, GBSoundPlayerManager.playerStateLiveData.value?.sectionId,soundTitleCellWidth as LiveData<Int>)
                .apply { soundRecyclerView.setGBAdapter(this) }
        // Waits for a frame where the list has a real width. It then publishes that width, rebinds
        // all cells, jumps to the current sound and removes itself. Returning true lets every
        // frame draw while it waits.
        soundRecyclerView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if(soundRecyclerView.measuredWidth > 0 ){
                        soundTitleCellWidth?.value = soundRecyclerView.measuredWidth
                        transversalPlayerAdapater?.notifyDataSetChanged()
                        soundRecyclerView.scrollToPosition(GBSoundPlayerManager.getCurrentSoundIndex())
                        soundRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }
            }
        )
        soundRecyclerView.setOnTouchListener(onTitleSwipeListener)
        // Stats are logged only when a swipe direction is set and the landed sound differs from
        // the one playing. playByIndex then runs for every page change, even when the index
        // already matches.
        soundRecyclerView.addOnScrollListener(OnRecyclerPageChanged { position ->
            val sound = GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.value?.get(position)
            //Send Stat with the previous sound and the new sound
            if(sound != null && lastSwipeAction != null && sound.id != GBSoundPlayerManager.getCurrentSoundPlaying()?.id){
                val previousNextSoundData : HashMap<String, String> = SoundStatsUtils.buildPreviousNextSoundLog(GBSoundPlayerManager.getCurrentSoundPlaying(),sound)
                when(lastSwipeAction){
                    TransversalPlayerSwipe.LEFT  -> {StatsManager.getInstance().trackEventCustomParams("audio_previous",previousNextSoundData)}
                    TransversalPlayerSwipe.RIGHT -> {StatsManager.getInstance().trackEventCustomParams("audio_next",previousNextSoundData)}
                    else -> {}
                }
            }
            GBSoundPlayerManager.playByIndex(position,true)
        })
    }

    /**
     * Does nothing when the new state is null or no sound is playing. When the playlist id
     * changes, the playlist observer is moved onto the playlist LiveData held by the current
     * state.
     */
    private fun onPlayerStateObserver() : Observer<PlayerState> = object : ObserverStateChanges<PlayerState>() {
        override fun onChanged(oldState: PlayerState?, newState: PlayerState?) {
            if (newState != null) {
                GBSoundPlayerManager.getCurrentSoundPlaying()?.let {
                    if (newState.playlistId != oldState?.playlistId) {
                        GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.removeObserver(currentPlayListObserver)
                        GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.observeForever(currentPlayListObserver)
                    }
                    soundRecyclerView.scrollToPosition(GBSoundPlayerManager.getCurrentSoundIndex())
                    refreshView(newState.sectionId, it)
                    // PLAYING shows the pause button. PAUSED and STOPPED show the play button.
                    // LOADING hides both buttons and shows the spinner. Any other status leaves
                    // the buttons as they are.
                    when(newState.status){
                        PlayerStatus.PLAYING -> resumePlayer()
                        PlayerStatus.PAUSED, PlayerStatus.STOPPED -> pausePlayer()
                        PlayerStatus.LOADING -> loadingPlayer()
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * An empty list is ignored. LIVEPLUS sections pass only the last entry to the adapter; every
     * other service passes the whole playlist.
     */
    private fun onCurrentPlayListObserver() : Observer<ArrayList<PlayerSound>>{
        return Observer { currentPlayList ->
            if(currentPlayList.isNotEmpty()){
                if(Settings.getGbsettingsSectionsService(GBSoundPlayerManager.playerStateLiveData.value?.sectionId) == SettingsConstants.Service.LIVEPLUS){
                    // Only a holder for a one-item list built from the playlist's last sound.
                    val soundList = MutableLiveData<ArrayList<PlayerSound>>(arrayListOf())
                    currentPlayList[currentPlayList.size-1].let {sound ->
                        soundList.value?.add(sound)
                    }
                    transversalPlayerAdapater?.addListData(soundList.value, true)
                } else {
                    transversalPlayerAdapater?.addListData(currentPlayList, true)
                }
            }
        }
    }

    /**
     * Converts the playback position into a 0..MAX_PROGRESS value, treating both position and
     * duration as milliseconds. Example: position 45500 and duration 180000 give whole seconds 45,
     * then 45 / 180 × 1000 = 250.
     */
    private fun onCurrentSoundPositionObserver() : Observer<Long>{
        return Observer { position ->
            GBSoundPlayerManager.getCurrentSoundPlaying()?.let{
                val progress = ((position/1000f).toInt()/(it.duration/1000f)*MAX_PROGRESS).toInt()
                // A backward jump is set at once. A forward change is animated from the current
                // value.
                if(progress < mProgressBar.progress){
                    mProgressBar.progress = progress
                } else {
                    ObjectAnimator.ofInt(mProgressBar, "progress", mProgressBar.progress,progress).apply {
                        // Auto-cancel stops an earlier running progress animator on the same bar,
                        // so updates don't fight each other.
                        setAutoCancel(true)
                        start()
                    }
                }
            }
        }
    }

    /**
     * Chooses colours from SOUND or LIVE section settings, and sets cover and progress visibility
     * through the three refresh*Player methods. It then loads the cover and re-tints the spinner,
     * progress bar and buttons. Other stream types keep the previous colours and visibility.
     */
    private fun refreshView(sectionId: String?, currentSound : PlayerSound){
        when(currentSound.soundStreamType){
            SoundStreamType.SOUND -> {
                uiParams.tintColor = Settings.getGbsettingsSectionDetailPlayertintcolor(sectionId)
                uiParams.backgroundColor = Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(sectionId)
                refreshSoundPlayer()
            }
            SoundStreamType.LIVE -> {
                uiParams.tintColor = Settings.getGbsettingsSectionsMiniplayertintcolor(sectionId)
                uiParams.backgroundColor = Settings.getGbsettingsSectionMiniplayerbackgroundcolor(sectionId)
                if(Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS) {
                    refreshLivePlusPlayer()
                } else {
                    refreshLiveClassicPlayer()
                }
            }
            else -> {}
        }
        playerContainer.setBackgroundColor(uiParams.backgroundColor)

        // Classic live streams skip the cover and width update; refreshLiveClassicPlayer has
        // already hidden their cover.
        if (currentSound.soundStreamType != SoundStreamType.LIVE || Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS) {
            if (Utils.isStringValid(currentSound.thumbnail)) {
                // LIVEPLUS sections use the live default thumbnail setting; other services use the
                // standard default thumbnail.
                val defaultImage = if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS)
                    DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLivedefaultthumbImageUrl(sectionId))
                else
                    DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId))
                // When no settings bitmap is available, a flat light-grey bitmap is used instead.
                val defaultImageBMP = defaultImage ?: UiUtils.generateColorBitmap(Color.parseColor("#F1F1F1"))
                // For LIVEPLUS with covers turned off, an empty path is passed with the default
                // bitmap instead of the sound's thumbnail.
                if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS && !Settings.getGbsettingsSectionsShowCovers(sectionId)) {
                    DataManager.instance().loadItemImage("", playerCoverImage,defaultImageBMP)
                } else {
                    DataManager.instance().loadItemImage(currentSound.thumbnail, playerCoverImage,defaultImageBMP)
                }
            }else{
                // Overrides the VISIBLE set just before by refreshSoundPlayer or
                // refreshLivePlusPlayer when the sound has no valid thumbnail.
                playerCoverImage.visibility = View.GONE
            }
            // Uses the current width, which is 0 before layout. In that case the pre-draw listener
            // publishes the measured width later.
            soundTitleCellWidth?.value = soundRecyclerView.width
            transversalPlayerAdapater?.notifyDataSetChanged()
        }
        // mutate() gives this bar its own drawable state, so the colour filter doesn't change
        // other users of the same drawable.
        mLoadingBar.indeterminateDrawable.mutate()
            .setColorFilter(uiParams.tintColor, PorterDuff.Mode.SRC_ATOP)

        refreshProgressBar()
        refreshPlayerButtons()
    }

    /**
     * Tints the progress drawable and sets a 20% opacity background of the same colour. It also
     * sets max, which the position observer's scale relies on.
     */
    private fun refreshProgressBar() {
        mProgressBar.progressDrawable.mutate()
            .setColorFilter(uiParams.tintColor, PorterDuff.Mode.SRC_ATOP)
        mProgressBar.setBackgroundColor(UiUtils.addOpacity(uiParams.tintColor, 0.2f))
        mProgressBar.max = MAX_PROGRESS
    }

    /**
     * Each button gets a StateListDrawable: full tint when not pressed and half-opacity tint when
     * pressed. The vector is fetched separately for each state before colouring.
     */
    private fun refreshPlayerButtons() {
        val tintColor = uiParams.tintColor
        StateListDrawable().apply {
            var drawable = DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_close_button)
            addState(
                intArrayOf(-android.R.attr.state_pressed),
                UiUtils.createColoredDrawable(drawable, tintColor)
            )
            drawable = DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_close_button)
            addState(
                intArrayOf(android.R.attr.state_pressed),
                UiUtils.createColoredDrawable(
                    drawable,
                    UiUtils.addOpacity(tintColor, .5f)
                )
            )
            crossButton.background = this
        }

        StateListDrawable().apply {
            var drawable = DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_play_button)
            addState(
                intArrayOf(-android.R.attr.state_pressed),
                UiUtils.createColoredDrawable(drawable, tintColor)
            )
            drawable = DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_play_button)
            addState(
                intArrayOf(android.R.attr.state_pressed),
                UiUtils.createColoredDrawable(
                    drawable,
                    UiUtils.addOpacity(tintColor, .5f)
                )
            )
            // Only the play button's background is set here; its visibility is handled by
            // pausePlayer, resumePlayer and loadingPlayer.
            playButton.background = this
        }

        StateListDrawable().apply {
            var drawable = DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_pause_button)
            addState(
                intArrayOf(-android.R.attr.state_pressed),
                UiUtils.createColoredDrawable(drawable, tintColor)
            )
            drawable = DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_pause_button)
            addState(
                intArrayOf(android.R.attr.state_pressed),
                UiUtils.createColoredDrawable(
                    drawable,
                    UiUtils.addOpacity(tintColor, .5f)
                )
            )
            pauseButton.background = this
        }
    }

    /**
     * Classic live streams show neither the progress bar nor a cover.
     */
    fun refreshLiveClassicPlayer() {
        progressContainer.visibility = GONE
        playerCoverImage.visibility = GONE
    }

    /**
     * LIVEPLUS streams show a cover but no progress bar.
     */
    fun refreshLivePlusPlayer() {
        progressContainer.visibility = GONE
        playerCoverImage.visibility = VISIBLE
    }

    /**
     * On-demand sounds show both progress and cover.
     */
    fun refreshSoundPlayer() {
        progressContainer.visibility = VISIBLE
        playerCoverImage.visibility = VISIBLE
    }

    /**
     * Used for both PAUSED and STOPPED states.
     */
    fun pausePlayer() {
        pauseButtonContainer.visibility = View.GONE
        playButtonContainer.visibility = View.VISIBLE
        mLoadingBar.visibility = View.GONE
    }

    fun resumePlayer() {
        pauseButtonContainer.visibility = View.VISIBLE
        playButtonContainer.visibility = View.GONE
        mLoadingBar.visibility = View.GONE
    }

    /**
     * Only the spinner shows while loading, so no play or pause button can be pressed.
     */
    fun loadingPlayer() {
        pauseButtonContainer.visibility = View.GONE
        playButtonContainer.visibility = View.GONE
        mLoadingBar.visibility = View.VISIBLE
    }

    /**
     * On the last sound the list is smooth-scrolled back to index 0 to wrap around. Elsewhere the
     * recycler's own paging moves to the next item.
     */
    private fun onSwipeToRight() {
        //Swipe to right => go next
        if(GBSoundPlayerManager.isOnLastSound()){
            soundRecyclerView.smoothScrollToPosition(0)
        }
        lastSwipeAction = TransversalPlayerSwipe.RIGHT
    }

    /**
     * On the first sound the list is smooth-scrolled to the adapter's last item to wrap around. If
     * the adapter is null, no scroll happens, but the direction is still recorded.
     */
    private fun onSwipeToLeft() {
        //Swipe to left => go on previous
        if(GBSoundPlayerManager.getCurrentSoundIndex() == 0){
            transversalPlayerAdapater?.getGBItemsCount()?.let {
                soundRecyclerView.smoothScrollToPosition(it - 1)
            }
        }
        lastSwipeAction = TransversalPlayerSwipe.LEFT
    }

    fun getTitleView() : GBRecyclerView {
        return soundRecyclerView
    }

    fun getCoverImageView() : GBImageView{
        return playerCoverImage
    }

    fun getCloseButton() : AppCompatImageButton{
        return crossButton
    }

    /**
     * Returns only the play button, not the pause button.
     */
    fun getPlayPauseButton() : AppCompatImageButton{
        return playButton
    }

    fun getProgressBar() : ProgressBar{
        return mProgressBar
    }

    /**
     * Consumes every touch that reaches the bar itself, so touches the children don't use are not
     * passed on.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = true

    /**
     * Removes the observers that initUI registered and drops the adapter reference. The playlist
     * observer is removed only from the playlist LiveData held by the current state.
     */
    fun resetData(){
        transversalPlayerAdapater = null
        GBSoundPlayerManager.apply {
            playerStateLiveData.removeObserver(playerStateObserver)
            playerStateLiveData.value?.currentPlaylist?.removeObserver(currentPlayListObserver)
            currentSoundPositionMillis.removeObserver(currentSoundPositionObserver)
        }

    }

    companion object{
    private const val TAG = "TransversalPlayerView"
    }
}
