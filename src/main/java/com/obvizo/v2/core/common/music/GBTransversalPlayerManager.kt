/*
 * Keeps a single mini player view attached to a placeholder view group in whichever activity or
 * visible fragment is on screen, moving pooled TransversalPlayerView instances between screens as
 * they resume. Lifecycle hooks decide whether to attach the view or empty the placeholder. A
 * permanent observer on the sound player's state shows the player when loading starts from
 * STOPPED, and tears every view down when playback stops on a different playlist id. The shared
 * state is the pool of views and the flag that chooses between an animated and a plain first
 * display; each attach updates the insets, and a clear hides them.
 */
package com.obvizo.v2.core.common.music

import android.app.Activity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.obvizo.redux.ObserverStateChanges
import com.obvizo.v2.GBApplication
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.R
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.users.fragments.UserLoginFragment
import com.obvizo.v2.data.Settings

/**
 *
 * GBTransversalPlayerManager, this object is responsible to control the mini player behavior between activities and fragments
 *
 */
object GBTransversalPlayerManager {

    /**
     * The placeholder is looked up in the activity's own layout first, then in its visible
     * fragments.
     */
    private val PLACE_HOLDER_ID = R.id.view_transversal_player_placeholder
    /**
     * When true, the next display slides in with an animation; it is reset to true whenever a
     * different playlist stops.
     */
    private var isPlayerFirstTimeDisplayed = true
    /**
     * Pool of player views with their states; entries are reused and only dropped by
     * clearTransversalPlayerViewStates, and after any state update exactly one entry is VISIBLE.
     */
    private val views = arrayListOf<TransversalPlayerViewState>()
    /**
     * Matched with isInstance, so subclasses of these activities are excluded as well.
     */
    private val blackListActivities: List<Class<out GBNavbarActivity>> = arrayListOf(
            ChatNewMessageActivity::class.java,
            ChatDetailActivity::class.java,
            CommentListActivity::class.java,
            CommentPostActivity::class.java,
            DisqusCommentsActivity::class.java)
    /**
     * Any listed fragment held by the activity's fragment manager, visible or not, blocks the
     * player for the whole activity.
     */
    private val blackListFragments: Array<Class<UserLoginFragment>> = arrayOf(
            UserLoginFragment::class.java)

    /**
     * Registered with observeForever on first access to the object and never removed here, so it
     * keeps observing for the life of the process.
     */
    init {
        // player state
        GBSoundPlayerManager.playerStateLiveData.observeForever(onPlayerStateObserver())
    }

    fun setPlayerFirstTimeDisplayed(firstTimeDisplayed: Boolean) {
        isPlayerFirstTimeDisplayed = firstTimeDisplayed
    }

    private fun onPlayerStateObserver() = object : ObserverStateChanges<PlayerState>() {
        override fun onChanged(oldState: PlayerState?, newState: PlayerState?) {
            // A null new state is ignored entirely.
            newState?.let {
                //display the player when playlist is loading
                if (oldState?.status == PlayerStatus.STOPPED &&
                        newState.status == PlayerStatus.LOADING) {
                    GBApplication.foregroundActivity?.let {
                        val placeHolder = getPlayerPlaceholderFromActivity(it)
                        //test if the player is already displayed
                        if (placeHolder != null && placeHolder.childCount <= 0) {
                            onLifeCycleResume(GBApplication.foregroundActivity!!)
                        }
                    }
                }

                //hide the player when playlist is changed
                if( newState.status == PlayerStatus.STOPPED &&
                         newState.playlistId != oldState?.playlistId ) {
                    // The flag is reset before clearing so that the next load slides the player in
                    // again.
                    setPlayerFirstTimeDisplayed(true)
                    clearTransversalPlayerViewStates()
                }
            }
        }
    }

    /**
     * Attaches the player only when shouldDisplayPlayerInActivity agrees; the first display after
     * a reset is animated, and later ones are added plainly.
     */
    fun onLifeCycleResume(activity: Activity) {
        if (shouldDisplayPlayerInActivity(activity)) {
            val placeHolder = getPlayerPlaceholderFromActivity(activity)
            if (isPlayerFirstTimeDisplayed) {
                isPlayerFirstTimeDisplayed = false
                displayPlayerPlaceholderAnimated(placeHolder)
                return
            }
            displayPlayerPlaceholder(placeHolder)
        }
    }

    /**
     * Empties the whole placeholder so the player view loses its parent and can be added to
     * another screen's placeholder.
     */
    fun onActivityLifeCycleDestroyed(activity: Activity) {
        if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            val placeHolder = getPlayerPlaceholderFromActivity(activity)
            placeHolder?.removeAllViews()
        }
    }

    fun onFragmentLifeCycleDestroyed(fragment: Fragment) {
        if (checkActivityIsValid(fragment.requireActivity()) && checkPlayerStatusIsValid()) {
            val placeHolder = getPlaceholderFromFragments(
                    fragment.requireActivity(), PLACE_HOLDER_ID)
            placeHolder?.removeAllViews()
        }
    }

    /**
     * Example: a visible view already inside this placeholder gives false, so it is not added
     * twice; with no visible view its parent is null, giving true only if a placeholder exists. On
     * a blocked screen, or with a stopped or disabled player, the view is detached if it sits
     * here, and the result is false.
     */
    fun shouldDisplayPlayerInActivity(activity: Activity): Boolean {
        val playerViewPlaceHolder: ViewGroup? = getPlayerPlaceholderFromActivity(activity)
        val playerIsVisibleView: TransversalPlayerView? = getTransversalPlayerVisibleView()

        return if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            playerIsVisibleView?.parent != playerViewPlaceHolder
        } else {
            if (playerIsVisibleView?.parent == playerViewPlaceHolder) {
                removePlayerPlaceholder(playerIsVisibleView)
            }
            false
        }
    }

    private fun getPlayerPlaceholderFromActivity(activity: Activity): ViewGroup? {
        var placeHolder: ViewGroup? = activity.findViewById(PLACE_HOLDER_ID)
        if (placeHolder == null) {
            placeHolder = getPlaceholderFromFragments(activity, PLACE_HOLDER_ID)
        }
        return placeHolder
    }

    /**
     * The loop keeps overwriting the result, so the last visible fragment wins; with visible
     * fragments [A with a placeholder, B without one], the result comes from B and is null.
     */
    private fun getPlaceholderFromFragments(activity: Activity, placeholderId: Int): ViewGroup? {
        var placeHolder: ViewGroup? = null
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { fragment ->
                if (fragment != null && fragment.isVisible) {
                    if (fragment.view != null) {
                        placeHolder = fragment.view!!.findViewById(placeholderId)
                    } else {
                        placeHolder = null
                    }
                }
            }
        }
        return placeHolder
    }

    private fun removePlayerPlaceholder(transversalPlayerView: TransversalPlayerView?) {
        if (transversalPlayerView?.parent != null &&
                transversalPlayerView.parent is ViewGroup) {
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    /**
     * The slide-out animation runs on the parent container, then the view is removed at once.
     */
    private fun removePlayerPlaceholderAnimated(transversalPlayerView: TransversalPlayerView?) {
        if (transversalPlayerView?.parent != null &&
                transversalPlayerView.parent is ViewGroup) {
            val animation: Animation = AnimationUtils.loadAnimation(
                    (transversalPlayerView.parent as ViewGroup).context,
                    R.anim.swipe_out_top_to_bottom)
            (transversalPlayerView.parent as ViewGroup).startAnimation(animation)
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    /**
     * getTransversalPlayerStandbyView detaches the view from any earlier parent, since a child
     * view can have only one parent when added.
     */
    private fun displayPlayerPlaceholder(playerPlaceholder: ViewGroup?) {
        playerPlaceholder?.addView(getTransversalPlayerStandbyView())
        val state: PlayerState? = GBSoundPlayerManager.playerStateLiveData.value
        val currentPlaylist: LiveData<ArrayList<PlayerSound>>? = state?.currentPlaylist
        val playlist: ArrayList<PlayerSound>? = currentPlaylist?.value
        val sound: PlayerSound? = playlist?.getOrNull(0)
        val soundStreamType: SoundStreamType? = sound?.soundStreamType

        // Only a LIVE first sound passes the player height explicitly; an empty or missing
        // playlist falls to the default branch.
        if (soundStreamType == SoundStreamType.LIVE) {
            InsetsManager.setTransversalPlayerVisibility(
                    InsetsManager.OnScreenVisibility.VISIBLE,
                    GBApplication.appResources.getDimensionPixelSize(R.dimen.transversal_player_height)
            )
        } else {
            InsetsManager.setTransversalPlayerVisibility(InsetsManager.OnScreenVisibility.VISIBLE)
        }
    }

    private fun displayPlayerPlaceholderAnimated(playerPlaceholder: ViewGroup?) {
        val animation =
                AnimationUtils.loadAnimation(playerPlaceholder?.context, R.anim.swipe_in_bottom_to_top)
        playerPlaceholder?.addView(getTransversalPlayerStandbyView())
        playerPlaceholder?.startAnimation(animation)
        val playerState: PlayerState? = GBSoundPlayerManager.playerStateLiveData.value
        val currentPlaylist: LiveData<ArrayList<PlayerSound>>? = playerState?.currentPlaylist
        val playlist: ArrayList<PlayerSound>? = currentPlaylist?.value
        val sound = playlist?.getOrNull(0)
        val soundStreamType = sound?.soundStreamType

        if (soundStreamType == SoundStreamType.LIVE) {
            InsetsManager.setTransversalPlayerVisibility(
                    InsetsManager.OnScreenVisibility.VISIBLE,
                    GBApplication.appResources.getDimensionPixelSize(R.dimen.transversal_player_height)
            )
        } else {
            InsetsManager.setTransversalPlayerVisibility(InsetsManager.OnScreenVisibility.VISIBLE)
        }
    }

    /**
     * get the view with state = VISIBLE
     */
    private fun getTransversalPlayerVisibleView(): TransversalPlayerView? {
        // Returns the first VISIBLE entry, or null when the pool is empty or none is VISIBLE.
        views.forEach { viewState ->
            if (viewState.viewState === ViewState.VISIBLE) {
                return viewState.transversalPlayerView
            }
        }
        return null
    }

    /**
     * Get the view to display
     */
    private fun getTransversalPlayerStandbyView(): TransversalPlayerView {
        // Example: pool [V1 VISIBLE in screen A, V2 STANDBY] returns V2 and marks V1 STANDBY,
        // while V1 stays attached in A until that placeholder is emptied; with only V1 in the
        // pool, a new view is created.
        views.forEach { viewState ->
            if (viewState.viewState === ViewState.STANDBY) {
                removePlayerPlaceholder(viewState.transversalPlayerView)
                updateTransversalPlayerViewStates(viewState)
                return viewState.transversalPlayerView
            }
        }
        return generateTransversalPlayerViewState().transversalPlayerView
    }

    /**
     * Update viewState of each items
     * all items except the argument viewState are STANDBY
     */
    private fun updateTransversalPlayerViewStates(viewState: TransversalPlayerViewState) {
        // Marks the argument VISIBLE and every other entry STANDBY, which keeps exactly one
        // VISIBLE entry.
        viewState.viewState = ViewState.VISIBLE
        views.forEach { state ->
            if (state != viewState) {
                state.viewState = ViewState.STANDBY
            }
        }
    }

    /**
     * Generate new item of transversal player
     */
    private fun generateTransversalPlayerViewState(): TransversalPlayerViewState {
        // Built with the application context rather than an activity, so the same view can move
        // between activities.
        val view = TransversalPlayerView(GBApplication.appContext)
        view.initUI()
        val state = TransversalPlayerViewState(ViewState.STANDBY, view)
        views.add(state)
        // Marks the new entry VISIBLE right away, so the caller gets a view already flagged as
        // displayed.
        updateTransversalPlayerViewStates(state)
        return state
    }

    fun clearTransversalPlayerViewStates() {
        // Only the VISIBLE view animates out; every view has its data reset before the pool is
        // emptied.
        views.forEach { viewState ->
            if (viewState.viewState === ViewState.VISIBLE) {
                removePlayerPlaceholderAnimated(viewState.transversalPlayerView)
            } else {
                removePlayerPlaceholder(viewState.transversalPlayerView)
            }
            viewState.transversalPlayerView.resetData()
        }

        views.clear()
        InsetsManager.setTransversalPlayerVisibility(InsetsManager.OnScreenVisibility.GONE)
    }

    private fun checkActivityIsValid(activity: Activity): Boolean {
        // Returns false on the first matching activity or fragment; true only when nothing
        // matches.
        blackListActivities.forEach { secureActivity ->
            if (secureActivity.isInstance(activity)) {
                return false
            }
        }

        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { fragment ->
                fragment?.let {
                    blackListFragments.forEach { secureFragment ->
                        if (secureFragment.isInstance(fragment)) {
                            return false
                        }
                    }
                }
            }
        }

        return true
    }


    private fun checkPlayerStatusIsValid(): Boolean {
        val currentState = GBSoundPlayerManager.playerStateLiveData.value
        // A null state has a null status, which is not STOPPED, so only the section setting
        // decides; the section id is read from a second read of the same live data value.
        return currentState?.status != PlayerStatus.STOPPED &&
                Settings.getGbsettingsSectionsMiniPlayerEnabled(
                        GBSoundPlayerManager.playerStateLiveData.value?.sectionId)
    }
}
