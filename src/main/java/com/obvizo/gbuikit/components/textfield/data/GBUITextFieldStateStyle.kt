package com.obvizo.gbuikit.components.textfield.data

import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2

/**
 * GBUITextFieldStateStyle
 * What a text field state changes; every null value falls back to the field's own style
 * (see [com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState.applyState]).
 */
class GBUITextFieldStateStyle {
    /**
     * Left null, the field's own font stays in use.
     */
    var font: GBUIFont? = null
    var titleFont: GBUIFont? = null
    var helperFont: GBUIFont? = null
    var backgroundStyle: GBUIBackgroundV2? = null
    var borderStyle: GBUIBorderStyleV2? = null
    var shadow: GBUIShadow? = null
    /**
     * A null icon keeps the field's icon; it does not hide it.
     */
    var leftIcon: GBUIIcon? = null
    var rightIcon: GBUIIcon? = null
}
