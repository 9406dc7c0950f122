/*
 * Builds a premium sticker label by inflating a layout into this RelativeLayout and styling its
 * text view from Settings with a font, a text and a gradient background. The background's corner
 * style comes from the configured sticker shape. Every constructor runs the same setup, so
 * stickerTextView is assigned before setAlignment can be called. setAlignment can then reposition
 * the label and realign its text.
 */
package com.obvizo.v2.core.restricted.premiumstickers

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.PremiumStickerShape

class PremiumStickerView : RelativeLayout {

    private lateinit var stickerTextView: GBTextView

    // -------------------------------------------------------------------------------------
    // region // CONSTRUCTOR
    // -------------------------------------------------------------------------------------

    constructor(context: Context) : super(context) {
        initializeView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initializeView(context)
    }

    // -------------------------------------------------------------------------------------
    // region // METHODS
    // -------------------------------------------------------------------------------------

    private fun initializeView(context: Context) {
        // With attachToRoot set to true, the layout's children are added directly to this view, so
        // findViewById on the next line finds the text view among them.
        LayoutInflater.from(getContext()).inflate(R.layout.premium_sticker_view, this, true)
        stickerTextView = findViewById<View>(R.id.view_premium_sticker_text) as GBTextView
        stickerTextView.setGBSettingsFont(Settings.getGbsettingsRestrictedContentPremiumStickerDetailTextFont())
        stickerTextView.text = Settings.getGbsettingsRestrictedContentPremiumStickerDetailText()
        // The text starts aligned to the view start, the same alignment setAlignment applies for
        // "left".
        stickerTextView.textAlignment = TEXT_ALIGNMENT_VIEW_START

        // Settings.getPremiumStickerShape turns the raw shape setting into the PremiumStickerShape
        // value that the when below switches on.
        val premiumStickerShape =
            Settings.getPremiumStickerShape(Settings.getGbsettingsRestrictedContentPremiumStickerShape())
        val premiumStickerBgColorGradient =
            Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient()
        val premiumStickerBgColor =
            Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColor()

        // SHARP and ROUND both use the rectangle generator and differ only in corner radius: 0 for
        // SHARP, and 25dp converted to pixels for ROUND. ROUNDED uses a separate generator that
        // takes no radius argument.
        when (premiumStickerShape) {
            PremiumStickerShape.SHARP -> stickerTextView.background =
                UiUtils.generateRectangleGradientBackground(
                    premiumStickerBgColorGradient,
                    premiumStickerBgColor,
                    0
                )
            PremiumStickerShape.ROUNDED -> stickerTextView.background =
                UiUtils.generateRoundedGradientBackground(
                    premiumStickerBgColorGradient,
                    premiumStickerBgColor
                )
            PremiumStickerShape.ROUND -> stickerTextView.background =
                UiUtils.generateRectangleGradientBackground(
                    premiumStickerBgColorGradient,
                    premiumStickerBgColor,
                    UiUtils.convertDpToPixel(25f)
                )
        }
    }

    /**
     * Gravity positions the label within this layout, and textAlignment aligns the lines inside
     * it. START, END, VIEW_START and VIEW_END follow layout direction, so in right-to-left layouts
     * "left" places the label on the right. Any other string leaves both unchanged.
     */
    fun setAlignment(align: String) {
        when (align) {
            "left" -> {
                gravity = Gravity.START
                stickerTextView.textAlignment = TEXT_ALIGNMENT_VIEW_START
            }
            "center" -> {
                gravity = Gravity.CENTER
                stickerTextView.textAlignment = TEXT_ALIGNMENT_CENTER
            }
            "right" -> {
                gravity = Gravity.END
                stickerTextView.textAlignment = TEXT_ALIGNMENT_VIEW_END
            }
        }
    }
}
