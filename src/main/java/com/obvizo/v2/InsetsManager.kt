package com.obvizo.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity
import com.obvizo.v2.core.roots.floatingtabbar.FloatingTabBarRootBrowsingActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.TemplateType
import java.util.HashMap

/**
 * A singleton to manage all app insets. This manager allow to keep track of different app insets associated with a template.
 *
 * Main insets include :
 * - Menu insets: Handles bottom insets based on the height of the tab bar and floating tab bar
 * - Banner ad insets: Handles dynamic insets for the banner ad
 * - Transversal player insets: Handles bottom dynamic insets for the transversal audio player
 */
object InsetsManager {

    /**
     * These resource sizes are read once, when the object is first accessed, so a later
     * configuration change does not update them.
     */
    private val BANNER_DEFAULT_HEIGHT: Int = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.ad_view_height)

    // Player height plus the height of its duration bar.
    private val TRANSVERSAL_PLAYER_DEFAULT_HEIGHT: Int = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.transversal_player_height) + GBApplication.getAppResources().getDimensionPixelSize(R.dimen.transversal_player_duration_bar_height)

    /**
     * Represents the height of the bottom tab bar in pixels.
     *
     * This value is primarily used for TabBar insets in browsing activities when navigating
     * views or layouts that incorporate a TabBar.
     */
    val TAB_BAR_MENU_DEFAULT_HEIGHT: Int = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bottom_height)

    /**
     * Represents the default height of the bottom floating tab bar in pixels.
     *
     * Calculated as the combined height of the tab bar and the margin around it.
     *
     * It is primarily used for Transparent TabBar insets in browsing activities when
     * navigating views with a floating TabBar.
     */
    val FLOATING_TABBAR_DEFAULT_HEIGHT: Int = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.browsing_floatingtabbar_bottom_bottom_margin) + GBApplication.getAppResources().getDimensionPixelSize(R.dimen.browsing_floatingtabbar_bottom_height)

    /**
     * Stores screen states for each fragment using LiveData Based on this live data various
     * observers can be triggered to update the layout/visibility.
     */
    private val mOnScreenState = HashMap<String, MutableLiveData<OnScreenState>>()

    /**
     * The keyboard visibility is shared by all screens, not kept per tag.
     */
    private val mOnKeyboardVisibility = MutableLiveData(OnScreenVisibility.GONE)

    /**
     * A module cannot rely on a template depending on another module to provide insets on a
     * particular screen. If a new template that should show insets have been introduced it should
     * gracefully accept handling. Hence, this method relies on black-listing a particular template
     * that can be considered.
     */
    private val blackListedTemplates = arrayListOf(
        TemplateType.ARTICLE_LIST_IMMERSIVE,
        TemplateType.UNKNOWN
    )

    /**
     * Represents the visibility of elements on the screen.
     *
     * @property VISIBLE Indicates that the element is currently visible.
     * @property INVISIBLE Represents a state where the element is no longer visible.
     *      It was previously visible but has been hidden.
     */
    enum class OnScreenVisibility {
        // GONE and INVISIBLE both add no inset; only VISIBLE counts in getInsetValue.
        VISIBLE, // shown
        INVISIBLE, // was shown, now hidden
        GONE // never shown
    }

    data class OnScreenState(
        val transversalPlayerState: OnScreenVisibility = OnScreenVisibility.GONE,
        val bannerAdState: OnScreenVisibility = OnScreenVisibility.GONE,
        val transversalPlayerHeightDp: Int = TRANSVERSAL_PLAYER_DEFAULT_HEIGHT,
        val bannerAdHeightDp: Int = BANNER_DEFAULT_HEIGHT,
        val additionalHeight: Int = 0,
    )

    fun setAdBannerVisibility(
        activityFragmentTag: String?,
        visibility: OnScreenVisibility,
        height: Int? = null
    ) {
        if (activityFragmentTag == null || activityFragmentTag.isEmpty()) return
        /**
         * A tag with no entry from getScreenState is silently ignored. A null height resets the
         * banner height to the default rather than keeping the previous value.
         */
        mOnScreenState[activityFragmentTag]?.setValue(
            mOnScreenState[activityFragmentTag]?.value?.copy(
                bannerAdState = visibility,
                bannerAdHeightDp = height ?: BANNER_DEFAULT_HEIGHT,
            )
        )
    }

    // The transversal player state is set for all keys.
    fun setTransversalPlayerVisibility(
        visibility: OnScreenVisibility,
        height: Int? = null
    ) {
        // Only entries that already exist are updated, so a screen whose state is created later
        // gets the player state through the copy in getScreenState.
        for (key in mOnScreenState.keys) {
            // Entries already at this visibility are skipped, so observers are not notified again
            // and their stored height is left unchanged.
            if (mOnScreenState[key]?.value?.transversalPlayerState != visibility) {
                mOnScreenState[key]?.setValue(
                    mOnScreenState[key]?.value?.copy(
                        transversalPlayerState = visibility,
                        transversalPlayerHeightDp = height ?: TRANSVERSAL_PLAYER_DEFAULT_HEIGHT,
                    ))
            }
        }
    }

    /**
     * Like the banner setter, this does nothing for an empty tag or one with no registered state.
     */
    fun setAdditionalHeight(activityFragmentTag: String?, additionalHeight: Int) {
        if (activityFragmentTag == null || activityFragmentTag.isEmpty()) return
        mOnScreenState[activityFragmentTag]?.setValue(
            mOnScreenState[activityFragmentTag]?.value?.copy(
                additionalHeight = additionalHeight,
            ))
    }

    /**
     * Calculates the total inset height based on various components such as the menu, transversal player,
     * and banner ad, depending on the specified inset types and their visibility.
     *
     * @param baseTag The unique identifier for the screen or fragment to determine insets.
     * @param withMenuInset Whether to include the height of the menu inset in the calculation. Defaults to `true`.
     * @param withPlayerInset Whether to include the height of the transversal player inset in the calculation. Defaults to `true`.
     * @param withAdInset Whether to include the height of the banner ad inset in the calculation. Defaults to `true`.
     * @param withAdditionalInset Whether to include the height of any additional inset in the calculation. Defaults to `true`.
     *
     * @return The total calculated inset height as an integer, in pixels. If no insets are specified or present, returns `0`.
     */
    @JvmOverloads
    fun getInsetValue(
        baseTag: String?,
        withMenuInset: Boolean = true,
        withPlayerInset: Boolean = true,
        withAdInset: Boolean = true,
        withAdditionalInset: Boolean = true
    ): Int {
        var result = 0
        // A tag with no registered state, or a null or empty tag, always yields 0, even when the
        // menu bar is present.
        if (!mOnScreenState.containsKey(baseTag) || baseTag.isNullOrEmpty()) return result

        if (withMenuInset) {
            // The menu inset depends on the foreground activity type; any other activity, or none,
            // adds nothing.
            when (GBApplication.getForegroundActivity()) {
                is TabBarRootBrowsingActivity -> {
                    result += TAB_BAR_MENU_DEFAULT_HEIGHT
                }
                is FloatingTabBarRootBrowsingActivity -> {
                    // The floating bar adds its bottom margin a second time only when neither the
                    // player nor the banner is visible; when one of them is shown, that element
                    // adds its own margin instead, so the margin is counted once.
                    if (mOnScreenState[baseTag]?.value?.transversalPlayerState == OnScreenVisibility.VISIBLE ||
                        mOnScreenState[baseTag]?.value?.bannerAdState == OnScreenVisibility.VISIBLE
                    ) {
                        result += FLOATING_TABBAR_DEFAULT_HEIGHT
                    } else {
                        result += FLOATING_TABBAR_DEFAULT_HEIGHT + GBApplication.getAppResources().getDimensionPixelSize(
                            R.dimen.browsing_floatingtabbar_bottom_bottom_margin
                        )
                    }
                }
            }
        }

        if (withPlayerInset && mOnScreenState[baseTag]?.value?.transversalPlayerState == OnScreenVisibility.VISIBLE) {
            // Player and banner heights are stored in pixels despite the Dp suffix, since their
            // defaults come from getDimensionPixelSize and are added directly to pixel totals.
            result += mOnScreenState[baseTag]?.value?.transversalPlayerHeightDp ?: 0
            // In floating tab bar mode the player floats above the bar, so its bottom margin is
            // added to its height.
            if (Settings.getGbsettingsRootType() == GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                result += GBApplication.getAppResources().getDimensionPixelSize(R.dimen.transversal_player_margin_bottom)
            }
        }

        if (withAdInset && mOnScreenState[baseTag]?.value?.bannerAdState == OnScreenVisibility.VISIBLE) {
            result += mOnScreenState[baseTag]?.value?.bannerAdHeightDp ?: 0

            // In floating tab bar mode the banner's bottom margin is added as well, for the same
            // reason as the player.
            if (Settings.getGbsettingsRootType() == GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                result += GBApplication.getAppResources().getDimensionPixelSize(R.dimen.ad_view_bottom_margin)
            }
        }

        if (withAdditionalInset) {
            result += mOnScreenState[baseTag]?.value?.additionalHeight ?: 0
        }

        return result
    }

    /**
     * The first request for a tag creates its state, and later calls with the same tag return that
     * same LiveData. A null or empty tag is stored under the empty-string key, so all such callers
     * share one entry.
     */
    fun getScreenState(baseTag: String?): LiveData<OnScreenState> {
        val tag = if (baseTag.isNullOrEmpty()) "" else baseTag

        if (mOnScreenState.containsKey(tag)) {
            return mOnScreenState[tag]!!
        }

        // A new entry copies only the transversal player state and height from the first stored
        // entry, because the player is shared across screens. Banner state and additional height
        // start from their defaults on every new screen.
        if (mOnScreenState.isNotEmpty()) {
            // Because this is a HashMap, which key counts as first is not fixed by insertion
            // order; this relies on every entry holding the same player state.
            val baseOnScreenState = mOnScreenState[mOnScreenState.keys.first()]?.value
            mOnScreenState[tag] = baseOnScreenState?.let {
                MutableLiveData(
                    OnScreenState(
                        transversalPlayerState = it.transversalPlayerState,
                        transversalPlayerHeightDp = it.transversalPlayerHeightDp,
                    )
                )
            } ?: run {
                MutableLiveData(
                    OnScreenState()
                )
            }
        } else {
            mOnScreenState[tag] =
                MutableLiveData(
                    OnScreenState()
                )
        }
        return mOnScreenState[tag]!!
    }

    /**
     * Determines if insets should be applied based on the provided template type.
     *
     * Insets are not applied if the template is part of the black-listed templates
     * defined in the [blackListedTemplates] collection. For all other templates,
     * insets are applicable.
     *
     * @param template The [TemplateType] to evaluate.
     * @return `true` if insets should be applied for the given template, `false` otherwise.
     */
    fun shouldApplyInsetsOnTemplate(template: TemplateType): Boolean {
        return !blackListedTemplates.contains(template)
    }

    fun setOnKeyboardVisibility(visibility: OnScreenVisibility) {
        // The value is set only when it changes, so observers are not notified again for a
        // repeated state.
        if (mOnKeyboardVisibility.value != visibility) {
            mOnKeyboardVisibility.value = visibility
        }
    }

    fun getKeyboardVisibility(): LiveData<OnScreenVisibility> = mOnKeyboardVisibility

}
