package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings

/**
 * [RelativeLayout] used to display a background color.
 *
 *
 * The color depends on those navigation bar settings:
 * - background image
 * - background color
 * - background gradient
 * - border color
 *
 * and on the margins given in the [.initUI] method.
 *
 */
class ContentCornerBackgroundView : RelativeLayout {

    private var marginLeft = 0
    var mBackgroundColor = 0

    /**
     * Section identifier used to read the section navigation bar settings.
     */
    private var mSectionId = ""

    private var marginRight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Reuses the stored margins and leaves layout params alone.
     */
    fun initUI(sectionId: String?) {
        initUI(sectionId, marginLeft, marginRight, false)
    }

    /**
     * Initialize the view and apply the given margins.
     *
     * @param leftMargin  the left view margin
     * @param rightMargin the right view margin
     * @param sectionId   the section identifier
     */
    fun initUI(sectionId: String?, leftMargin: Int, rightMargin: Int) {
        // Applies the given margins to the view's layout params.
        initUI(sectionId, leftMargin, rightMargin, true)
    }

    /**
     * Initialize our background and more specifically the margins.
     *
     * @param sectionId          the section id
     * @param marginLeft         the left margin
     * @param marginRight        the right margin
     * @param shouldApplyMargins if we should replace the view margins
     */
    fun initUI(
        sectionId: String?,
        marginLeft: Int,
        marginRight: Int,
        shouldApplyMargins: Boolean
    ) {
        // Margins are saved before the colour is chosen, because non-zero margins force the global
        // background colour.
        this.marginLeft = marginLeft
        this.marginRight = marginRight
        // A null id keeps the previous section id, which starts as an empty string.
        if (sectionId != null) {
            mSectionId = sectionId
        }
        mBackgroundColor = if (shouldApplyBgColor()) {
            Settings.getGbsettingsBackgroundcolor()
        } else {
            NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId)
        }
        if (shouldApplyMargins) {
            setViewMargins()
        }
        // Starts hidden; displayBackground must be called to show the chosen colour.
        hideBackground()
    }

    /**
     * Display our background color.
     */
    fun displayBackground() {
        setBackgroundColor(mBackgroundColor)
    }

    /**
     * Hide our background color.
     */
    fun hideBackground() {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Indicates if we should use the global background color instead of the
     * navigation bar one. This is the case when the navigation bar has no
     * background color, has a gradient, an image or a border color, or when
     * a margin is applied around the view.
     *
     * @return `true` if we need to apply the global background color,
     * `false` otherwise.
     */
    private fun shouldApplyBgColor() =
        NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId) == 0
                || NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(mSectionId).isEnabled()
                || Utils.isStringValid(NavbarSettings.getGbsettingsSectionsNavbarBackgroundimageImageUrl(mSectionId))
                || NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId) != Color.TRANSPARENT
                || marginLeft > 0
                || marginRight > 0

    /**
     * Set the [ViewGroup.MarginLayoutParams] of the
     * view depending on the values of [marginLeft] and [marginRight].
     */
    private fun setViewMargins() {
        // Force margins
        val params = layoutParams as ViewGroup.MarginLayoutParams
        // Top and bottom margins are always reset to 0.
        params.setMargins(marginLeft, 0, marginRight, 0)
        layoutParams = params
    }
}
