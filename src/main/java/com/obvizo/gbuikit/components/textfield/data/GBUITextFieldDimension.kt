package com.obvizo.gbuikit.components.textfield.data

/**
 * GBUITextFieldDimension
 * Size class of a text field; the view style turns it into inner paddings.
 */
class GBUITextFieldDimension {

    enum class FieldSize {
        SMALL, MEDIUM, LARGE
    }

    /**
     * MEDIUM unless set. The default view style gives it 12 dp horizontal and 10 dp vertical
     * padding.
     */
    var fieldSize: FieldSize = FieldSize.MEDIUM
}
