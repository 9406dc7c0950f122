package com.obvizo.gbuikit.components.dropdown.v2.styles

import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/**
 * GBUIDropdownTitleInStyle
 * Title-in style of a dropdown: the dropdown's edit text never takes the focus, so the title
 * moves up only once an option is shown.
 */
open class GBUIDropdownTitleInStyle(textField: GBUITextField, fieldStyle: GBUIFieldStyle) :
    GBUITextFieldTitleInStyle(textField, fieldStyle) {

    /**
     * Depends on the text only, not on focus. The title stays in the field until an option is set,
     * then stays up.
     */
    override fun isTitleUp(): Boolean {
        return textField.text.isNotEmpty()
    }
}
