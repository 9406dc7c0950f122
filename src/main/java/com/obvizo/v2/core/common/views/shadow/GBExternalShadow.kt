/*
 * Wraps a view in an external shadow and keeps the wrapped content in place by shifting the
 * parent's margins by the shadow's insets. setViewLayoutParams must run first to record the
 * original margins; until then updateViewMargins does nothing. setGBSettingsShadow builds the
 * shadow and shape from settings and then recomputes the margins.
 */
package com.obvizo.v2.core.common.views.shadow

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

class GBExternalShadow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GBUIExternalShadow(context, attrs, defStyleAttr) {

    /**
     * These stay null until setViewLayoutParams runs, and the left margin alone serves as the
     * "recorded" flag.
     */
    private var originalLeftMargin: Int? = null
    private var originalTopMargin: Int? = null
    private var originalRightMargin: Int? = null
    private var originalBottomMargin: Int? = null

    fun setGBSettingsShadow(gbSettingsShadow: GBSettingsShadow, gbSettingsShape: GBSettingsShape) {
        setShadow(GBUISettingsHelper.buildGBUIShadow(gbSettingsShadow), GBUISettingsHelper.buildGBUIShape(gbSettingsShape), 0)
        updateViewMargins()
    }

    /**
     * The params must be MarginLayoutParams. A fixed or wrap width becomes WRAP_CONTENT on both
     * the params and this view. A first child whose width is negative (match or wrap) takes the
     * original width. For example, a width of 300 px gives a MATCH_PARENT child a width of 300.
     */
    fun setViewLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
        (layoutParams as ViewGroup.MarginLayoutParams).run {
            originalLeftMargin = leftMargin
            originalTopMargin = topMargin
            originalRightMargin = rightMargin
            originalBottomMargin = bottomMargin
            val originalWidth = width
            if (originalWidth > 0 || originalWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                this@GBExternalShadow.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                if (childCount > 0 && getChildAt(0).layoutParams.width < 0) {
                    getChildAt(0).layoutParams.width = originalWidth
                }
            }
        }
    }

    fun updateViewMargins() {
        // The margins change on the parent's layout params, not this view's, and the parent must
        // be a ViewGroup.
        if (originalLeftMargin != null && parent != null) {
            (parent as ViewGroup).run {
                val layoutParams = layoutParams
                val left = originalLeftMargin ?: 0
                val right = originalRightMargin ?: 0
                // Without shadow margins the originals are restored as recorded. With shadow
                // margins, the shadow inset is subtracted: an original left of 16 with
                // shadowMarginLeft 8 gives 8, and the result can go below zero.
                if (!hasMargins()) {
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        leftMargin = left
                        rightMargin = right
                        bottomMargin = originalBottomMargin!!
                        topMargin = originalTopMargin!!
                    }
                } else {
                    (layoutParams as ViewGroup.MarginLayoutParams).run {
                        leftMargin = left - shadowMarginLeft
                        rightMargin = right - shadowMarginRight
                        topMargin = originalTopMargin!! - shadowMarginTop
                        bottomMargin = originalBottomMargin!! - shadowMarginBottom
                    }
                }
                // Re-assigning the edited params makes the parent pick up the new margins.
                setLayoutParams(layoutParams)
            }
        }
    }

}
