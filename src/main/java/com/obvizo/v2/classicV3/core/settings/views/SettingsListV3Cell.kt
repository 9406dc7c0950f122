/*
 * Provides the shared settings row, a horizontal layout with a title, an icon and an extra
 * container that subclasses fill. Inflation runs during construction, so child views can be found
 * by id straight away. initCellUI then applies padding, the press-aware background, the title text
 * and font, and an icon tinted with the font colour.
 */
package com.obvizo.v2.classicV3.core.settings.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class SettingsListV3Cell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GBLinearLayout(context, attrs, defStyleAttr) {

    val LAYOUT_ID = R.layout.settings_listv3_cell

    init {
        // Attaching to this view as root puts the layout's children directly inside the cell,
        // which is why the findViewById calls here and in subclasses find them.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        gravity = Gravity.CENTER_VERTICAL
    }

    open fun initCellUI(icon: GBIconImage, title: String, titleFont: GBSettingsFont, backgroundColor: Int, isRtl: Boolean) {
        // Init padding
        val sideGutter = resources.getDimensionPixelSize(R.dimen.settings_list_cell_side_padding)
        val verticalGutter = resources.getDimensionPixelSize(R.dimen.settings_list_cell_top_bottom_padding)
        setPadding(sideGutter, verticalGutter, sideGutter, verticalGutter)

        // Init background
        initBackground(backgroundColor)

        // Set title and font
        val titleView = findViewById<GBTextView>(R.id.settings_cell_title)
        titleView.text = title
        titleView.setGBSettingsFont(titleFont)

        // Set icon
        setIcon(icon, titleFont.getColor())
        setIsRtl(isRtl)
    }

    fun initBackground(backgroundColor: Int) {
        val backgroundSelector = StateListDrawable()
        // A StateListDrawable uses the first entry that matches. This one matches whenever the row
        // is not pressed, and the empty set after it catches the rest, so a pressed row shows the
        // darker colour; in the reverse order the empty set would always win.
        backgroundSelector.addState(intArrayOf(-android.R.attr.state_pressed), ColorDrawable(backgroundColor))
        backgroundSelector.addState(intArrayOf(), ColorDrawable(UiUtils.getDarkenColor(backgroundColor)))
        background = backgroundSelector
    }

    fun setIcon(icon: GBIconImage, colorStroke: Int) {
        // The icon bitmap is rebuilt from the image with the given stroke colour, which initCellUI
        // takes from the title font.
        val b = UiUtils.generateSettingsImageBitmap(icon.getImage(), colorStroke)
        val iconView = findViewById<GBImageView>(R.id.settings_cell_icon)
        iconView.setImageBitmap(b)
    }
}
