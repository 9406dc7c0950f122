/*
 * Builds a promo cell: it inflates a fixed layout into the inherited content container and binds
 * the title, subtitle, an optional action button and a background image with an effect overlay
 * from a parameters object, then matches the image and overlay heights once the cell is laid out.
 * The nested parameters class reads every value for one widget id from WidgetsSettings, and initUI
 * copies them onto the views that findViews looked up. A one-shot pre-draw listener reads the
 * heightBasedOnImage flag stored by initUI, so initUI has to run before the first measured draw
 * for that flag to take effect.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell
import com.obvizo.v2.data.SettingsConstants

class WPromoSubscriptionCell : WidgetCommonCell {

    private val LAYOUT_ID = R.layout.widget_promo_banner_subscription


    private var title: GBTextView? = null
    private var subtitle: GBTextView? = null

    private var mViewBackgroundImage: GBImageView? = null
    private var mViewButton: GBButtonIcon? = null

    private var effectImageContainer: FrameLayout? = null

    private var viewContainerOverlay: ViewGroup? = null

    /**
     * Written by initUI and read in the pre-draw listener; while false, the image is always
     * resized to the overlay's height.
     */
    private var heightBasedOnImage = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        //Layout inflation
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true)

        //once the cell is measured, we match the heights of the background image and the overlay
        mContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                // Checks the cell's own measured height; until it is above zero nothing is resized
                // and the listener stays registered, so the check repeats on later passes.
                if (measuredHeight > 0) {


                    if (heightBasedOnImage) {

                        val bgImageHeight = mViewBackgroundImage!!.measuredHeight
                        val overlayHeight = viewContainerOverlay!!.measuredHeight

                        // Example: with the image measured at 400 px and the overlay at 250 px,
                        // 400 > 250, so the overlay grows to 400; with the image at 200 and the
                        // overlay at 250, the image is stretched to 250 instead.
                        if (bgImageHeight > overlayHeight) {
                            setHeightOnContent()
                        } else {
                            setHeightOnImage()
                        }

                    } else {
                        setHeightOnImage()
                    }


                    // Removed after the first resize so that the new layout params, which cause
                    // another layout, do not run the resize again.
                    viewTreeObserver.removeOnPreDrawListener(this)
                }
                // Returning false cancels this frame's drawing, so the next pass draws with the
                // updated heights.
                return false
            }
        })

    }

    /**
     * The pre-draw listener and initUI dereference these references with !!, so this lookup has to
     * happen before either of them runs.
     */
    override fun findViews() {
        // Get view references
        title = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        mViewBackgroundImage = findViewById(R.id.view_background_image)
        mViewButton = findViewById(R.id.promo_button)
        effectImageContainer = findViewById(R.id.view_effect_container)
        viewContainerOverlay = findViewById(R.id.layoutWPromoCellOverlay)
    }

    /**
     * cellParameters must already be filled by generateWidgetParameters, since horizontalAlign and
     * mGradient start as null and are dereferenced with !!.
     */
    fun initUI(cellParameters: PromoSubscriptionCellUIparams) {
        super.initUI(cellParameters)

        heightBasedOnImage = cellParameters.heightBasedOnImage


        title!!.text = cellParameters.mTitle
        title!!.setGBSettingsFont(cellParameters.mTitleFont)
        subtitle!!.text = cellParameters.mSubtitle
        subtitle!!.setGBSettingsFont(cellParameters.mSubtitleFont)

        // One gravity value drives both text views and, further down, the button placement.
        val horizontalAlignValue = cellParameters.horizontalAlign!!.getGravityRTL()

        title!!.gravity = horizontalAlignValue
        title!!.textAlignment = cellParameters.mTextAlignment

        subtitle!!.gravity = horizontalAlignValue
        subtitle!!.textAlignment = cellParameters.mTextAlignment


        //the cell background is transparent
        mContent.setBackgroundColor(Color.TRANSPARENT)

        //no bottom margin under the subtitle when there is no subtitle
        if (!Utils.isStringNonNull(cellParameters.mSubtitle)) {
            val layoutParams = subtitle!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = 0
            subtitle!!.layoutParams = layoutParams
        }


        if (cellParameters.actionButtonDisplay) {
            //button
            mViewButton!!.visibility = View.VISIBLE
            mViewButton!!.setText(cellParameters.actionButtonTitle)
            mViewButton!!.styleButtonWithLevel(1, cellParameters.actionButton)

            val buttonLayoutParams = mViewButton!!.layoutParams as RelativeLayout.LayoutParams
            // Here `or` is Kotlin's bitwise or, so each branch compares against one combined
            // constant: LEFT or START equals START, and RIGHT or END equals END. Any other gravity
            // value adds no rule.
            when (horizontalAlignValue) {
                Gravity.LEFT or Gravity.START -> buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                Gravity.RIGHT or Gravity.END -> buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                Gravity.CENTER_HORIZONTAL -> buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            mViewButton!!.layoutParams = buttonLayoutParams
        } else {
            mViewButton!!.visibility = View.GONE
        }


        //background
        if (cellParameters.mGradient!!.isEnabled && cellParameters.mEffectImage == 1) {
            UiUtils.generateEffectImageOverlay(
                cellParameters.mEffectImage,
                effectImageContainer!!,
                mViewBackgroundImage,
                cellParameters.mOverlayOpacity,
                cellParameters.mGradient
            )
        } else {
            UiUtils.generateEffectImageOverlay(
                cellParameters.mEffectImage,
                viewContainerOverlay!!, false, cellParameters.mOverlayOpacity
            )
        }

        // Lets the image's bounds set its own measured height, which the pre-draw listener then
        // compares with the overlay's.
        if (cellParameters.heightBasedOnImage) {
            mViewBackgroundImage?.adjustViewBounds = true
        }

    }


    /**
     * Needs a completed measure pass for the overlay's height, so it is called only from the
     * pre-draw listener.
     */
    private fun setHeightOnImage() {
        var layoutParams = mViewBackgroundImage?.layoutParams
        layoutParams?.height = viewContainerOverlay!!.measuredHeight
        mViewBackgroundImage?.layoutParams = layoutParams
    }

    /**
     * The reverse resize: the overlay takes the image's height and centers its children
     * vertically. The overlay must be a RelativeLayout or the cast throws.
     */
    private fun setHeightOnContent() {
        var layoutParams = viewContainerOverlay?.layoutParams
        layoutParams?.height = mViewBackgroundImage!!.measuredHeight
        viewContainerOverlay?.layoutParams = layoutParams
        (viewContainerOverlay as RelativeLayout).gravity = Gravity.CENTER_VERTICAL

    }

    /**
     * These return null until findViews has run.
     */
    val viewBackgroundImage: GBImageView?
        get() = mViewBackgroundImage

    val viewButton: GBButtonIcon?
        get() = mViewButton

    /**
     * Holds the settings for one widget. The setters are private, so only generateWidgetParameters
     * fills these fields, and it returns the same instance so the call can be chained.
     */
    class PromoSubscriptionCellUIparams : WidgetCommonBaseUIParameters() {
        var horizontalAlign: SettingsConstants.HorizontalAlign? = null
            private set
        var mTitle: String? = null
            private set
        var mSubtitle: String? = null
            private set

        var backgroundImage: GBSettingsImage? = null
            private set

        var mGradient: GBSettingsGradient? = null
            private set
        var mTextAlignment = 0
            private set
        var actionButton: GBSettingsButton? = null
            private set
        var actionButtonTitle: String? = null
            private set
        var actionButtonDisplay = false
            private set
        var mEffectImage = 0
            private set
        /**
         * Used until generateWidgetParameters overwrites it with the stored opacity.
         */
        var mOverlayOpacity = 0.5f
            private set
        var heightBasedOnImage = false
            private set


        override fun generateWidgetParameters(
            sectionId: String,
            widgetId: String
        ): PromoSubscriptionCellUIparams {
            // The base parameters are filled first; sectionId is used only there, and every value
            // below is read by widgetId.
            super.generateWidgetParameters(sectionId, widgetId)

            horizontalAlign = WidgetsSettings.getGbsettingsWidgetsHorizontalalign(widgetId)
            mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextHorizontalalign(
                widgetId,
                View.TEXT_ALIGNMENT_VIEW_START
            )
            mTitle = WidgetsSettings.getGbsettingsWidgetsPromotitle(widgetId)
            mSubtitle = WidgetsSettings.getGbsettingsWidgetsPromobannerSubtitle(widgetId)
            backgroundImage = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundimage(widgetId)

            actionButton = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId)
            actionButtonTitle = WidgetsSettings.getGbsettingsWidgetsActionbuttonTitle(widgetId)
            actionButtonDisplay =
                WidgetsSettings.getGbsettingsWidgetsActionbuttonDisplay(widgetId)

            // An invalid background image forces effect 0 whatever the stored setting is;
            // backgroundImage must not be null here or the !! throws.
            mEffectImage =
                if (backgroundImage!!.isValid) WidgetsSettings.getGbsettingsWidgetsEffectimage(
                    widgetId
                ) else 0
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId)
            mGradient =
                WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(widgetId)

            // Copied into the cell by initUI, where it both turns on adjustViewBounds and decides
            // which way the pre-draw listener resizes.
            heightBasedOnImage = WidgetsSettings.getGbsettingsWidgetsheightBasedOnImage(widgetId)

            return this
        }
    }

}
