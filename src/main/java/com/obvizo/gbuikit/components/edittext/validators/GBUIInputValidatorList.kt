package com.obvizo.gbuikit.components.edittext.validators

/**
 * GBUIInputValidatorList
 * The validators of a field, checked in the order they were added.
 */
class GBUIInputValidatorList : ArrayList<GBUIInputValidator>() {

    fun hasError(input: String): Boolean {
        return getFirstFailing(input) != null
    }

    /**
     * The first validator that refuses [input], or null when all accept it.
     */
    fun getFirstFailing(input: String): GBUIInputValidator? {
        // Stops at the first refusal, so later validators are not called. An empty list accepts
        // any input.
        return firstOrNull { !it.isValid(input) }
    }
}
