/*
 * Rejects passwords shorter than minimumLength (6 by default), with the error text for that
 * minimum set once at construction.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator
import com.obvizo.v2.core.data.languages.Languages

/** The password has at least minimumLength characters. */
class GBPasswordLengthInputValidator @JvmOverloads constructor(private val minimumLength: Int = 6) : GBUIInputValidator() {
    init {
        errorMessage = Languages.getPasswordLengthError(minimumLength)
    }

    /**
     * The bound is inclusive: with the default 6, "abcde" fails and "abcdef" passes.
     */
    override fun isValid(input: String): Boolean = input.length >= minimumLength
}
