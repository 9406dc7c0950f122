/*
 * Accepts text that, once trimmed of outer whitespace, matches the platform's web URL pattern; the
 * error text is set at construction.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import android.util.Patterns
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidator
import com.obvizo.v2.core.data.languages.Languages

/** The text is a web address. */
class GBWebsiteInputValidator : GBUIInputValidator() {
    init {
        errorMessage = Languages.getBrowseWebsite()
    }

    /**
     * matches() needs the whole trimmed text to fit the pattern, so a URL followed by other words
     * fails.
     */
    override fun isValid(input: String): Boolean = Patterns.WEB_URL.matcher(input.trim()).matches()
}
