/*
 * Checks input against the Android e-mail address pattern after trimming whitespace at both ends,
 * with the localized e-mail error message.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import android.util.Patterns
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator
import com.obvizo.v2.core.data.languages.Languages

/** The text is an e-mail address. */
class GBEmailInputValidator : GBUIInputValidator() {
    init {
        errorMessage = Languages.getFieldErrorEmail()
    }

    override fun isValid(input: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches()
}
