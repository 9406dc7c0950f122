package com.obvizo.v2.core.common.banner_message

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Extended error description handled from a custom error message within the application.
 */
class ErrorDescriptionExtended(json: JSONObject?) {
    private val JSON_VARIABLE = "variable"
    private val JSON_TOKENS = "tokens"
    private val JSON_TYPE = "type"
    private var tokenList: ArrayList<JSONObject> = arrayListOf()

    private var variable: String? = null

    init {
        json.let {
            // A null json leaves variable null and tokenList empty, so getErrorMessage then
            // returns the raw language string with nothing replaced.
            variable = it?.optString(JSON_VARIABLE)
            val tokenArray: JSONArray? = it?.optJSONArray(JSON_TOKENS)

            if (tokenArray != null && tokenArray.length() > 0) {
                for (item in 0 until tokenArray.length()) {
                    // optJSONObject returns null for a non-object entry, and that null is still
                    // added; replaceTokenFromString takes a non-null JSONObject.
                    tokenList.add(tokenArray.optJSONObject(item))
                }
            }
        }
    }

    /**
     * Enum composed of available dynamic values that can be replaced on the error
     * message format.
     */
    enum class TokenType(var value: String) {
        STRING_REPLACEMENT("string_replacement"),
        PRICE("price"),
        WEIGHT("weight"),
        EMTPY(""),
        UNKNOWN("unknown")
    }

    /**
     * Check if a key has a dynamic value.
     */
    private fun isKeyDynamic(key: String) : Boolean {
        return key != JSON_TYPE
    }

    /**
     * Get the key of the dynamic value that needs to be replace.
     */
    private fun getKeyDynamic(json: JSONObject) : String {
        // Only the first key other than "type" is used, and JSONObject key order is not
        // guaranteed, so a token should carry exactly one extra key.
        for (key in json.keys()) {
            if (isKeyDynamic(key)) return key
        }
        return ""
    }

    /**
     * Replace a dynamic token key from a String formatted value.
     * @param json is the [JSONObject] containing string information about
     *        the token to replace.
     * @param format is the the [String] message where to replace the key.
     * @return the message with a replaced value.
     */
    private fun replaceTokenFromString(json: JSONObject, format: String) : String {
        var message = format
        val key = getKeyDynamic(json)
        val value: String = json.optString(key)
        val type = json.optString(JSON_TYPE)

        when(type) {
            TokenType.STRING_REPLACEMENT.value -> { message = format.replace(key, value) }
            TokenType.PRICE.value -> {
                message = if (GBCommerceModuleManager().isModuleActivated() && Utils.isStringValid(value)) {
                    format.replace(key, GBCommerceModuleManager().bridgeImplementation.commerceUtils.formatOrderValue(
                        value.toDouble(),
                        false
                    ))
                } else {
                    format
                }
            }
            TokenType.WEIGHT.value -> {
                message = if (GBCommerceModuleManager().isModuleActivated() && Utils.isStringValid(value)) {
                    format.replace(key, GBCommerceModuleManager().bridgeImplementation.commerceUtils.formatWeightValue(
                        value.toDouble()
                    ))
                } else {
                    format
                }
            }
            TokenType.EMTPY.value -> { message = format.replace(key, value) }
            TokenType.UNKNOWN.value -> { message = format.replace(key, value) }
            else -> { message = format.replace(key, value) }
        }
        return message
    }

    /**
     * @return the final formatted [String] value that must be used to display
     *         to the user.
     */
    fun getErrorMessage() : String {
        var message = Languages.getLanguageString(variable)

        // Tokens apply in array order, each to the output of the previous one, so an earlier
        // replacement can feed text to a later key.
        if (Utils.isStringValid(message) && tokenList.isNotEmpty()) {
            for (item in tokenList) {
                message = replaceTokenFromString(item, message)
            }
        }
        return message
    }
}
