package com.obvizo.gbuikit.components.textfield.styles

import android.view.View
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/**
 * GBUITextFieldTitleInStyle
 * The title is inside the box: in place of the text while the field is empty and unfocused
 * ([GBUITextField.getAnimatedHint]), above the text otherwise ([GBUITextField.getTitleInView]),
 * and the hint shows once the title has moved up.
 */
open class GBUITextFieldTitleInStyle(textField: GBUITextField, fieldStyle: GBUIFieldStyle) :
    GBUITextFieldViewStyle(textField, fieldStyle) {

    override fun updateTitle() {
        // This style never uses the title above the box.
        textField.titleOutView.visibility = View.GONE
        // Without a title nothing moves, and the hint shows as a plain hint.
        if (textField.title.isEmpty()) {
            textField.titleInView.visibility = View.GONE
            textField.animatedHint.visibility = View.GONE
            textField.simpleEditText.hint = textField.hint
        } else if (isTitleUp()) {
            textField.titleInView.visibility = View.VISIBLE
            textField.animatedHint.visibility = View.GONE
            textField.simpleEditText.hint = textField.hint
        } else {
            // Kept in the layout so the box does not change height when the title moves up
            textField.titleInView.visibility = View.INVISIBLE
            textField.animatedHint.visibility = View.VISIBLE
            // Cleared so the hint does not draw under the title that sits in the same place.
            textField.simpleEditText.hint = ""
        }
    }

    /**
     * The title stands above the text while the field is focused or has a text.
     */
    protected open fun isTitleUp(): Boolean {
        // updateTitle() has to run again after each focus or text change for this to take effect.
        return textField.simpleEditText.hasFocus() || textField.text.isNotEmpty()
    }
}
