/*
 * Styles a UI kit dropdown from a field's settings. setGBSettingsField builds the field style and
 * chooses between a title-out and a title-in view style. spacingEnabled adds bottom padding below
 * the field.
 */
package com.obvizo.v2.core.common.views.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvizo.gbuikit.components.dropdown.v2.GBUIDropdown
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsHelper

/** Dropdown styled from the app's field settings, like GBTextField for text inputs. */
open class GBDropdown @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GBUIDropdown(context, attrs, defStyleAttr) {

    var spacingEnabled = false
        set(value) {
            field = value
            // Bottom padding is 24 dp with helper text, 4 dp when the helper text is empty, and 0
            // when spacing is off; the other sides are kept. It is worked out only when the flag
            // is set.
            setPadding(paddingLeft, paddingTop, paddingRight, if (value) getPx(if (helperText.isEmpty()) 4 else 24) else 0)
        }

    fun setGBSettingsField(gbSettingsField: GBSettingsField, usePlaceholderWithTitleUp: Boolean, titleUpEnabledByDefault: Boolean) {
        val fieldStyle = GBSettingsHelper.buildGBFieldStyle(gbSettingsField, usePlaceholderWithTitleUp)
        // Forces a left-to-right layout whatever the locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // The title-out style is used when titleUpEnabledByDefault is true or the layout is
        // FIELDS_TITLEUP; the title-in style is used otherwise.
        viewStyle = if (titleUpEnabledByDefault || gbSettingsField.layout == GBSettingsField.FIELDS_TITLEUP)
            GBUITextFieldTitleOutStyle(this, fieldStyle) else GBUITextFieldTitleInStyle(this, fieldStyle)
    }
}
