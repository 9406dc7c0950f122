/*
 * Accepts any input of at least one character, whitespace included, and reports the localized
 * required-field error message otherwise.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator
import com.obvizo.v2.core.data.languages.Languages

/** The field is not empty. */
class GBNotEmptyInputValidator : GBUIInputValidator() {
    init {
        errorMessage = Languages.getProfileV3EditFieldRequiredError()
    }

    override fun isValid(input: String): Boolean = input.isNotEmpty()
}
