/*
 * A padded row in the advanced profile list that shows a title and an icon. The two shorter
 * constructors delegate to the three-argument one, so the inflation runs only once. initUI must be
 * called before setTitleColor or setIcon, because it assigns the lateinit child references;
 * calling either method first throws UninitializedPropertyAccessException.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.SettingsConstants

class ProfileListCell : GBLinearLayout {

    val LAYOUT_ID = R.layout.profile_list_cell
    private lateinit var mCellTitle:GBTextView
    private lateinit var mCellIcon:GBImageView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Every constructor ends up here. The layout is inflated into this view, and its children are
     * centred vertically.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Looks up the children, applies equal left/right padding and equal top/bottom padding from
     * dimension resources, builds a square-style background from the colour and optional gradient,
     * sets the title text and font, and finally sets the direction.
     */
    fun initUI(title: String, titleFont: GBSettingsFont, backgroundColor: Int, gradient: GBSettingsGradient? = null, isRtl: Boolean) {
        mCellTitle = findViewById(R.id.profile_cell_title)
        mCellIcon = findViewById(R.id.profile_cell_icon)

        val horizontal_padding = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_horizontal_padding)
        val vertical_padding = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_vertical_padding)

        setPadding(horizontal_padding, vertical_padding, horizontal_padding, vertical_padding)

        background = UiUtils.createStyledBackground(context, backgroundColor, gradient, true, SettingsConstants.ButtonStyle.SQUARE_NORMAL)
        mCellTitle.text = title
        mCellTitle.setGBSettingsFont(titleFont)

        setIsRtl(isRtl)
    }

    fun setTitleColor(color: Int) {
        mCellTitle.setTextColor(color)
    }

    /**
     * The tint defaults to the icon's own colour, so setIcon(icon) uses icon.color while
     * setIcon(icon, red) overrides it. A new bitmap is generated on every call.
     */
    fun setIcon(icon: GBIconImage, color: Int = icon.color) {
        val bitmap = UiUtils.generateSettingsImageBitmap(icon.image, color)
        mCellIcon.setImageBitmap(bitmap)
    }
}
