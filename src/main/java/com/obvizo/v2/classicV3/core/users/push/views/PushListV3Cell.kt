/*
 * Builds a push list row that inflates its layout once in the constructor and exposes a date and a
 * title text view. initUI looks up those views and applies right-to-left direction, fonts and
 * separator color from a PushListV3CellUIParameters, which the indicator builds per section.
 */
package com.obvizo.v2.classicV3.core.users.push.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.Settings

class PushListV3Cell : GBLinearLayout {

    //Constants
    val LAYOUT_ID = R.layout.push_list_v3_cell

    /**
     * lateinit and set only in initUI, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPushDate: GBTextView
    lateinit var mPushTitle: GBTextView


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        // LAYOUT_ID is already set here because property initializers run before a secondary
        // constructor's body, and attaching to this view lets initUI find the children.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
    }

    fun initUI(uiParams: PushListV3CellUIParameters) {
        mPushDate = findViewById(R.id.tv_push_cell_date)
        mPushTitle = findViewById(R.id.tv_push_cell_title)

        // Direction is read from settings by section id, not carried in the parameters object.
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParams.sectionId))
        mPushDate.setGBSettingsFont(uiParams.textFont)
        mPushTitle.setGBSettingsFont(uiParams.titleFont)
        findViewById<GBSeparator>(R.id.view_separator).setColor(uiParams.separatorColor)
    }

    /**
     * As a data class, two parameter sets with equal section, fonts and color compare equal.
     */
    data class PushListV3CellUIParameters(val sectionId: String?, val textFont: GBSettingsFont, val titleFont: GBSettingsFont,
                                   val separatorColor: Int) : BaseUIParameters()
}
