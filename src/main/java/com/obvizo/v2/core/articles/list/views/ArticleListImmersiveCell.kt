/*
 * A RelativeLayout list cell that inflates its own layout when constructed, caches its child
 * views, and is then styled by initUI from a parameters object built per section from Settings.
 * The nested parameters class starts from fixed defaults and overwrites them in
 * generateParameters, so callers are expected to call generateParameters before passing the object
 * to initUI. initUI sizes the cell, applies fonts, optional shape clipping and shadow, and the
 * effect-image overlay. It also subscribes to the section's screen state so the content's bottom
 * margin follows the insets. setLayoutParams is overridden to pass the same params to the shadow
 * container, which ties it to the view lookup done at construction.
 */
package com.obvizo.v2.core.articles.list.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ItemTitleView
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.data.Settings

class ArticleListImmersiveCell @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) :
    RelativeLayout(context, set, i) {
    lateinit var mBackgroundImage: GBImageView
    lateinit var mOverlayView: FrameLayout
    lateinit var mItemTitleView: ItemTitleView
    lateinit var mSubtitleView: GBTextView
    lateinit var mTopInfoTextView: GBTextView
    lateinit var mAuthorAvatar: AuthorDefaultAvatarView
    lateinit var mAuthorNameView: GBTextView
    lateinit var mContentContainer: GBLinearLayout
    lateinit var mAuthorContainer: GBLinearLayout
    lateinit var mShadowContainer: GBExternalShadow
    lateinit var mLayoutContainer: RelativeLayout
    lateinit var mIconContainer: ArticleListImmersiveToolbar

    /**
     * Fills every lateinit view field from the inflated layout; it runs once from init, right
     * after inflation, so the IDs must exist in that layout.
     */
    fun findViews() {
        mBackgroundImage = findViewById(R.id.immersive_background)
        mOverlayView = findViewById(R.id.immersive_overlay)
        mItemTitleView = findViewById(R.id.immersive_title)
        mSubtitleView = findViewById(R.id.immersive_subtitle)
        mTopInfoTextView = findViewById(R.id.immersive_infosTop)
        mAuthorAvatar = findViewById(R.id.immersive_author_avatar)
        mAuthorNameView = findViewById(R.id.immersive_author)
        mContentContainer = findViewById(R.id.immersive_info_container)
        mAuthorContainer = findViewById(R.id.author_container)
        mShadowContainer = findViewById(R.id.immersive_shadow_container)
        mLayoutContainer = findViewById(R.id.immersive_layout_container)
        // The explicit cast throws ClassCastException if the toolbar ID resolves to a different
        // view type.
        mIconContainer = findViewById(R.id.immersive_toolbar) as ArticleListImmersiveToolbar
    }

    /**
     * The outer bottom margin gets the section's bottom inset added only when it is positive. For
     * example, a margin of 16 with an inset of 48 becomes 64, while a margin of 0 stays 0. The
     * width is the screen width minus both horizontal margins, so 1080 with 24 on each side gives
     * 1032.
     */
    fun initUI(uiParams: ArticleListImmersiveCellUIParameters) {
        var mMarginBottom = uiParams.mMarginBottom
        if (mMarginBottom > 0) {
            mMarginBottom += InsetsManager.getInsetValue(uiParams.mSectionId, false, false, false, true)
        }
        val lp = RelativeLayout.LayoutParams(
            UiUtils.getScreenWidth(context) - (uiParams.mMarginLeft + uiParams.mMarginRight),
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        lp.setMargins(uiParams.mMarginLeft, uiParams.mMarginTop, uiParams.mMarginRight, mMarginBottom)
        // Goes through the overridden setLayoutParams, so the shadow container receives the same
        // params.
        layoutParams = lp
        mContentContainer.setIsRtl(uiParams.mIsRtl)
        mAuthorContainer.setIsRtl(uiParams.mIsRtl)
        mItemTitleView.initUI(uiParams.mSectionId)
        mItemTitleView.titleView.maxLines = 4
        mItemTitleView.titleView.ellipsize = TextUtils.TruncateAt.END
        mItemTitleView.titleView.setGBSettingsFont(uiParams.mTitleFont)
        mSubtitleView.setGBSettingsFont(uiParams.mTextFont)
        mTopInfoTextView.setGBSettingsFont(uiParams.mSubtitleFont)
        mAuthorNameView.setGBSettingsFont(uiParams.mAuthorFont)
        mAuthorAvatar.setTextSize(12)
        // Outline clipping and the shadow are applied only when a background shape is set and the
        // cell has horizontal margins, so an edge-to-edge cell stays square and unshadowed.
        if (uiParams.mBackgroundShape != null && uiParams.hasHorizontalMargins()) {
            clipToOutline = true
            outlineProvider = GBUiUtils.createShapeOutlineProvider(
                context, GBUISettingsHelper.buildGBUIShape(
                    uiParams.mBackgroundShape
                )
            )
            if (uiParams.mShadow.isEnabled) {
                mShadowContainer!!.setGBSettingsShadow(uiParams.mShadow, uiParams.mBackgroundShape)
            }
        }
        if (uiParams.mAuthorAvatarEnabled) {
            mAuthorAvatar.visibility = View.VISIBLE
        } else {
            mAuthorAvatar.visibility = View.GONE
        }
        // The overlay's corner radius matches the cell's shape when there are horizontal margins
        // and is 0 otherwise, keeping the overlay aligned with the clipped outline.
        UiUtils.buildEffectImageOverlay(
            uiParams.mEffectImage, mOverlayView, if (uiParams.hasHorizontalMargins()) GBUiUtils.getRadiusForShape(
                context, GBUISettingsHelper.buildGBUIShape(
                    uiParams.mBackgroundShape
                )
            ).toInt() else 0
        )
        val screenState =
            InsetsManager.getScreenState(uiParams.mSectionId)
        // Keep the content above the screen's bottom inset whenever the screen state changes
        screenState.observe(context as LifecycleOwner) { state: InsetsManager.OnScreenState? ->
            val mContentMarginBottom =
                resources.getDimensionPixelSize(R.dimen.article_immersive_cell_content_margin_bottom) +
                        InsetsManager.getInsetValue(uiParams.mSectionId, mMarginBottom <= 0, false, false, true)
            val params = mContentContainer!!.layoutParams as MarginLayoutParams
            params.bottomMargin = mContentMarginBottom
            mContentContainer.setLayoutParams(params)
        }
    }

    /**
     * This reads mShadowContainer, so it must not run before findViews. Reading a lateinit field
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        mShadowContainer!!.setViewLayoutParams(params)
        super.setLayoutParams(params)
    }

    /**
     * Holds the per-section style values for the immersive cell on top of the common base
     * parameters. The setters are private, so values change only through init and
     * generateParameters.
     */
    class ArticleListImmersiveCellUIParameters : CommonListCellBaseUIParameters() {
        var mShowAuthor: Boolean
            private set
        var mShowInfosTop: Boolean
            private set
        var mShowInfosBottom: Boolean
            private set
        var mShowToolbar: Boolean
            private set
        var mAuthorFont: GBSettingsFont
            private set
        var mIconColor: GBUIColor
            private set
        var mSelectedIconColor: GBUIColor
            private set
        var mEffectImage: GBSettingsEffectImage
            private set
        var mAuthorAvatarEnabled: Boolean
            private set
        /**
         * super runs first, and then the inherited title, subtitle and text fonts and the shadow
         * are reassigned from immersive settings, so these values override whatever the base call
         * left. Icon colors are wrapped in GBUIColor. Returns this so the call can be chained.
         */
        override fun generateParameters(sectionId: String): ArticleListImmersiveCellUIParameters {
            super.generateParameters(sectionId)
            mShowAuthor = Settings.getGbsettingsSectionsImmersiveshowAuthor(sectionId)
            mShowInfosTop = Settings.getGbsettingsSectionsImmersiveinfosTopenabled(sectionId)
            mShowInfosBottom = Settings.getGbsettingsSectionsImmersiveinfosBottomenabled(sectionId)
            mShowToolbar = Settings.getGbsettingsSectionsImmersiveshowToolbar(sectionId)
            mTitleFont = Settings.getGbsettingsSectionsImmersivetitleFont(sectionId)
            mSubtitleFont = Settings.getGbsettingsSectionsImmersivesubtitleFont(sectionId)
            mTextFont = Settings.getGbsettingsSectionsImmersivetextFont(sectionId)
            mAuthorFont = Settings.getGbsettingsSectionsImmersiveauthorFont(sectionId)
            mIconColor = GBUIColor(Settings.getGbsettingsSectionsImmersiveactionIconcolor(sectionId))
            mSelectedIconColor =
                GBUIColor(Settings.getGbsettingsSectionsImmersiveactionIconselectedColor(sectionId))
            mEffectImage = Settings.getGbsettingsSectionsImmersiveEffectImage(sectionId)
            mShadow = Settings.getGbsettingsSectionsShadow(sectionId)
            mAuthorAvatarEnabled = Settings.getGbsettingsSectionsImmersiveauthorAvatarEnabled(sectionId)
            return this
        }

        /**
         * These defaults (all flags true, fresh font, color and effect objects) are what initUI
         * sees if generateParameters is never called.
         */
        init {
            mShowAuthor = true
            mShowInfosTop = true
            mShowInfosBottom = true
            mShowToolbar = true
            mAuthorFont = GBSettingsFont()
            mIconColor = GBUIColor()
            mSelectedIconColor = GBUIColor()
            mEffectImage = GBSettingsEffectImage()
            mAuthorAvatarEnabled = true
        }
    }

    /**
     * Declared above the init block because property initializers and init blocks run in source
     * order. Moving it below would leave it unset when inflate runs.
     */
    private val LAYOUT_ID = R.layout.article_list_immersive_cell

    /**
     * Inflation attaches the layout's children directly to this cell; findViews must follow it,
     * since the views exist only after inflation.
     */
    init {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        findViews()
    }
}
