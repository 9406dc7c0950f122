/*
 * Rejects a password that contains any whitespace character anywhere in it, with the error text
 * set once at construction.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator
import com.obvizo.v2.core.data.languages.Languages

/** The password holds no white space. */
class GBPasswordWhiteSpaceInputValidator : GBUIInputValidator() {
    init {
        errorMessage = Languages.getLoginV3WhitespacesError()
    }

    /**
     * An empty string passes, because none() is true when there are no characters.
     */
    override fun isValid(input: String): Boolean = input.none { it.isWhitespace() }
}
