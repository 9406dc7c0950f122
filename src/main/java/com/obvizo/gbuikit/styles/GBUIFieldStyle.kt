/*
 * Gathers the defaults a text field starts from: black 16sp text, dark gray 14sp title, gray 12sp
 * helper, rounded corners, medium size, left alignment and a red error color. The four state
 * styles start with every value null, so each state takes these field values until it is set up.
 */
package com.obvizo.gbuikit.styles

import android.graphics.Color
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2

/**
 * GBUIFieldStyle
 * Whole style of a [com.obvizo.gbuikit.components.textfield.GBUITextField]: fonts, shape,
 * background, border, shadow, icons, size, alignment and one [GBUITextFieldStateStyle] per state.
 * Fields without background or border style have none.
 */
class GBUIFieldStyle {

    enum class FieldAlignment(val value: Int) {
        LEFT(0),
        RIGHT(1)
    }

    var font: GBUIFont? = GBUIFont(null, GBUIColor(Color.BLACK), 16f)
    var titleFont: GBUIFont? = GBUIFont(null, GBUIColor(Color.DKGRAY), 14f)
    var helperFont: GBUIFont? = GBUIFont(null, GBUIColor(Color.GRAY), 12f)

    var fieldShape: GBUIShape = GBUIShape(GBUIShape.ShapeType.ROUNDED)
    var backgroundStyle: GBUIBackgroundV2? = null
    var borderStyle: GBUIBorderStyleV2? = null
    var shadow: GBUIShadow? = null

    var iconLeft: GBUIIcon? = null
    var iconRight: GBUIIcon? = null

    var fieldDimension: GBUITextFieldDimension = GBUITextFieldDimension()
    var fieldAlignment: FieldAlignment = FieldAlignment.LEFT
    /**
     * The view style uses this color for the helper text and for the border while the field is in
     * error. In that case the border is drawn 1dp wide even when no border style is set.
     */
    var errorColor: GBUIColor = GBUIColor(Color.RED)

    var inactiveState: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
    var focusStyle: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
    var completeStyle: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
    var disableStyle: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
}
