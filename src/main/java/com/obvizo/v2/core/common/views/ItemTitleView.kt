/*
 * Shows a title with an optional icon placed before its first character: either a premium sticker,
 * which is sized, filled and given a background from the restricted-content settings, or a bitmap
 * the caller passes in. Each constructor inflates the layout and binds the two child views. The
 * configure methods set the icon's size, image and visibility, then hand off to
 * positionIconAndText. That method branches on layoutDirection as it is when it runs, so initUI or
 * initWidgetUI should be called first.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.view.OneShotPreDrawListener
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class ItemTitleView : GBRelativeLayout {
    /**
     * Readable from outside but assigned only by the constructors, right after inflation.
     */
    lateinit var titleView: GBTextView
        private set

    /**
     * Each configure method sets this view's visibility, so a reused view shows the icon only if
     * the last call asked for it.
     */
    internal lateinit var iconView: GBImageView

    /**
     * Size in dp, converted to pixels only when calculateIconSizeForShape produces a size of zero
     * or less.
     */
    private var defaultIconSize = 14

//region View

    constructor(context: Context) : super(context) {
        // With attachToRoot set to true the inflated children become children of this view, so the
        // findViewById lookups below must run after inflation.
        LayoutInflater.from(context).inflate(R.layout.item_title_view, this, true)
        titleView = findViewById(R.id.view_title)
        iconView = findViewById(R.id.view_icon)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_title_view, this, true)
        titleView = findViewById(R.id.view_title)
        iconView = findViewById(R.id.view_icon)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_title_view, this, true)
        titleView = findViewById(R.id.view_title)
        iconView = findViewById(R.id.view_icon)
    }

//endregion

//region Public

    fun initUI(sectionId: String) {
        // Takes the RTL flag from the section's settings; initWidgetUI does the same from the
        // widget's settings.
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId))
        titleView.setWidthToFit(true)
    }

    fun initWidgetUI(widgetId: String) {
        setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(widgetId))
        titleView.setWidthToFit(true)
    }

    /**
     * JvmOverloads gives Java callers a version without maxAvailableLines.
     */
    @JvmOverloads
    fun configurePremiumItem(title: String, maxAvailableLines: Boolean = false) {
        // The icon is hidden and no leading span is added, so the title uses the full width.
        iconView.visibility = View.GONE
        setTitle(title, maxAvailableLines)
    }

    @JvmOverloads
    fun configurePremiumItem(iconSize: Int, title: String, maxAvailableLines: Boolean = false) {

        val shape = Settings.getPremiumStickerShape(Settings.getGbsettingsRestrictedContentPremiumStickerShape())

        // For example, an iconSize of 12 is treated as 16 dp; if that converts to 32 px, a ROUNDED
        // shape gives 32 - 6.4, truncated to 25 px.
        val finalSize = calculateIconSizeForShape(iconSize, shape)

        val iconLayoutParams = iconView.layoutParams
        iconLayoutParams.width = finalSize
        iconLayoutParams.height = finalSize
        // The params are assigned back so the view lays itself out again at the new size.
        iconView.layoutParams = iconLayoutParams
        iconView.visibility = View.VISIBLE

        val customIcon = Settings.getGbsettingsRestrictedContentPremiumStickerShowIcon()
        // If the setting is on, the bitmap is drawn from the configured icon image and colors;
        // otherwise the logo bitmap is looked up by its URL.
        if (customIcon) {
            val bitmap = UiUtils.generateSettingsImageBitmap(
                    Settings.getGbsettingsRestrictedContentPremiumStickerIcon().image,
                    Settings.getGbsettingsRestrictedContentPremiumStickerIconColorGradient(),
                    Settings.getGbsettingsRestrictedContentPremiumStickerIconColor()
            )

            iconView.setImageBitmap(bitmap)
        }
        else {
            iconView.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsRestrictedContentPremiumStickerLogoUrl()))
        }

        // Runs after the bitmap is set; for ROUND it also sets the icon's padding.
        styleIconWithShape(shape, finalSize)

        positionIconAndText(title, finalSize, maxAvailableLines)
    }

    fun configureCustomItem(iconSize: Int, icon: Bitmap, title: String) {

        // Here iconSize is in dp and is only converted, with none of the shape-based scaling used
        // for premium stickers.
        val convertedSize = UiUtils.convertDpToPixel(iconSize.toFloat())
        val params = iconView.layoutParams as MarginLayoutParams
        params.width = convertedSize
        params.height = convertedSize
        iconView.visibility = View.VISIBLE
        // Clears padding that an earlier ROUND premium styling may have left on this view.
        iconView.setPadding(0, 0, 0, 0)
        iconView.setImageBitmap(icon)

        // When the icon is taller than the text, align the title's baseline to the icon
        if (titleView.textSize < convertedSize) {
            // The icon's baseline rule is dropped before the title is aligned to the icon, because
            // RelativeLayout rejects two views aligned to each other.
            val iconParams = iconView.layoutParams as RelativeLayout.LayoutParams
            iconParams.removeRule(RelativeLayout.ALIGN_BASELINE)

            val params = titleView.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_BASELINE, iconView.id)
        }

        positionIconAndText(title, convertedSize, false)
    }

//endregion

//region Private

    private fun positionIconAndText(title: String, iconSize: Int, maxAvailableLines: Boolean) {
        // This 3 dp gap is used as the RTL margin and also as part of the LTR span width.
        val iconPadding = UiUtils.convertDpToPixel(3F)

        // In RTL layouts the title is placed after the icon
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            val params = titleView.layoutParams as RelativeLayout.LayoutParams
            // END_OF follows the layout direction, so in RTL the title sits on the icon's left.
            params.addRule(RelativeLayout.END_OF, iconView.id)
            params.setMarginStart(iconPadding)
            titleView.layoutParams = params

            setTitle(title, maxAvailableLines)


            // This listener removes itself after its first run. If the view is not measured by
            // then, the clamp is skipped and not tried again.
            OneShotPreDrawListener.add(titleView) {
                if (measuredHeight > 0 && titleView.layout != null) {
                    adjustIconPositionY(iconView)
                }
            }
        }
        else {

            // Add leading margin to the title in order to provide space for the icon
            val textWithIcon = SpannableString(title)
            // The span asks for a margin of iconSize + iconPadding on one line; for example, a 25
            // px icon with a 6 px gap reserves 31 px.
            val span = GBLeadingMaringSpan(lineCount = 1, customMargin = iconSize + iconPadding)
            // The span covers the whole title; with an empty title it covers the range 0 to 0.
            textWithIcon.setSpan(span, 0, title.length, 0)

            setTitle(textWithIcon, maxAvailableLines)

            val observer = titleView.viewTreeObserver
            observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    if (measuredWidth > 0 && titleView.layout != null) {
                        // Calculate the coordinates of the first character
                        val startCoordinates = titleView.layout.getPrimaryHorizontal(0)

                        // Remove the leading margin
                        val startOfTheLine = startCoordinates - (iconSize + iconPadding)

                        // Position the icon at the place where additional margin was added
                        if (startOfTheLine > 0) {
                            // For example, a first character at 100 px with a 31 px margin places
                            // the icon at 69 px; a first character at exactly 31 px gives 0 and
                            // falls to the branch below.
                            iconView.x = startOfTheLine
                        } else {
                            //otherwise align at the starting position of the view
                            iconView.x = 0F
                        }

                        if (titleView.maxLines == 1) {
                            //because we already modified initial title, setting MaxLines is not handled by TextView, so proper ellipsizing should be handled manually as well
                            val ellipsized = TextUtils.ellipsize(
                                    titleView.text,
                                    titleView.paint,
                                    (width - iconView.width - iconPadding) * titleView.maxLines.toFloat(),
                                    TextUtils.TruncateAt.END
                            )

                            // Setting the text starts a new layout, but this listener is removed
                            // in the same pass, so it does not run again.
                            titleView.text = SpannableString(ellipsized)
                        }

                        adjustIconPositionY(iconView)

                        // The listener removes itself only once width and layout are available;
                        // until then it runs before every draw and lets it through. It is removed
                        // from the observer it was added to (a view out of its window hands out a
                        // stand-in one), or from the view's own once that observer was merged into
                        // the window's.
                        (if (observer.isAlive) observer else titleView.viewTreeObserver).removeOnPreDrawListener(this)

                        // Cancels this frame so the moved icon and the ellipsized text are drawn
                        // together in the next pass.
                        return false
                    }

                    // Lets frames draw until width and layout exist.
                    return true
                }
            })
        }
    }

    /**
     * Takes a CharSequence so the span-carrying title is kept; String arguments go to the overload
     * below, which behaves the same.
     */
    private fun setTitle(title: CharSequence, maxAvailableLines: Boolean) {
        if (maxAvailableLines) {
            titleView.setTextWithMaxAvailableLines(title)
        }
        else {
            titleView.text = title
        }
    }

    private fun setTitle(title: String, maxAvailableLines: Boolean) {
        if (maxAvailableLines) {
            titleView.setTextWithMaxAvailableLines(title)
        }
        else {
            titleView.text = title
        }
    }

    private fun calculateIconSizeForShape(convertedIconSize: Int, shape: SettingsConstants.PremiumStickerShape): Int {
        var finalIconSize: Int

        finalIconSize = UiUtils.convertDpToPixel(convertedIconSize.toFloat() + 4)

        if (finalIconSize <= 0) {
            finalIconSize = UiUtils.convertDpToPixel(defaultIconSize.toFloat())
        }

        // Larger corner rounding gets a smaller shrink; any other shape keeps the full size.
        val multiplicationCoefficient: Float = when (shape) {
            SettingsConstants.PremiumStickerShape.SHARP -> 0.25F
            SettingsConstants.PremiumStickerShape.ROUNDED -> 0.2F
            SettingsConstants.PremiumStickerShape.ROUND -> 0.15F
            else -> 0F
        }

        // Computed in float and truncated toward zero.
        return (finalIconSize * 1F - finalIconSize * multiplicationCoefficient).toInt()
    }

    /**
     * The background comes from the sticker's gradient and color settings, with the shape deciding
     * which drawable is made.
     */
    private fun styleIconWithShape(shape: SettingsConstants.PremiumStickerShape, finalIconSize: Int) {
        val gradient = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient()
        val color = Settings.getGbsettingsRestrictedContentPremiumStickerBackgroundColor()

        when (shape) {
            SettingsConstants.PremiumStickerShape.SHARP -> {
                iconView.background = UiUtils.generateRectangleGradientBackground(
                        gradient,
                        color,
                        0
                )
            }
            SettingsConstants.PremiumStickerShape.ROUNDED -> {
                iconView.background = UiUtils.generateRoundedGradientBackground(
                        gradient,
                        color
                )
            }
            SettingsConstants.PremiumStickerShape.ROUND -> {
                // ROUND uses a rectangle with a 25 dp corner radius.
                iconView.background = UiUtils.generateRectangleGradientBackground(
                        gradient,
                        color,
                        UiUtils.convertDpToPixel(25F)
                )

                // Padding is 20% of the icon size on each side; for example, 25 px gives 5 px,
                // which leaves 15 px for the image.
                val iconCustomPadding = (finalIconSize * 0.2).toInt()

                iconView.setPadding(
                        iconCustomPadding,
                        iconCustomPadding,
                        iconCustomPadding,
                        iconCustomPadding
                )
            }
        }

        // When there is no color and no gradient, padding is cleared so the image fills the icon.
        if (color == 0 && !gradient.isEnabled) {
            iconView.setPadding(0, 0, 0, 0)
        }
    }

    internal fun adjustIconPositionY(currentIconView: GBImageView) {

        // Keep the icon from being placed above the top of the view
        if (currentIconView.y < 0) {
            currentIconView.y = 0F
        }
    }

    fun setGBSettingsFont(gbSettingsFont: GBSettingsFont) {
        // The font is applied only to the title.
        titleView.setGBSettingsFont(gbSettingsFont)
    }

//endregion

}
