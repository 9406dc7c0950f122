package com.obvizo.gbuikit.components.edittext.validators

/**
 * GBUIInputValidator
 * A rule the text of a field must follow; [errorMessage] is shown when it does not.
 */
abstract class GBUIInputValidator {

    /**
     * Empty by default. A field in error with an empty message shows its helper text instead.
     */
    var errorMessage: String = ""

    abstract fun isValid(input: String): Boolean
}
