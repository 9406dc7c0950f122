package com.obvizo.gbuikit.components.textfield.styles

import android.view.View
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/**
 * GBUITextFieldTitleOutStyle
 * The title stands above the box; the hint shows in the empty edit text.
 */
open class GBUITextFieldTitleOutStyle(textField: GBUITextField, fieldStyle: GBUIFieldStyle) :
    GBUITextFieldViewStyle(textField, fieldStyle) {

    override fun updateTitle() {
        // Both in-box title views stay hidden, so the hint is the only text in the empty box.
        textField.titleInView.visibility = View.GONE
        textField.animatedHint.visibility = View.GONE
        // An empty title takes no room above the box.
        textField.titleOutView.visibility = if (textField.title.isEmpty()) View.GONE else View.VISIBLE
        textField.simpleEditText.hint = textField.hint
    }
}
