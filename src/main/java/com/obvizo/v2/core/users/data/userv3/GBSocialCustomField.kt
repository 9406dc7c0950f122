/*
 * Parses a custom field definition for a social user, but only from the nested config object.
 * Top-level keys other than config are ignored, and a missing or non-object config leaves every
 * field null. Each field inside config is set only when its key is present.
 */
package com.obvizo.v2.core.users.data.userv3

import org.json.JSONArray
import org.json.JSONObject

class GBSocialCustomField(customFieldJSON : JSONObject?) {

    // keys
    private val CONFIG = "config"
    private val ID = "id"
    private val CREATEDAT = "created_at"
    private val NAME = "name"
    private val FIELD_TYPE = "field_type"
    private val VISIBILITY = "visibility"
    private val REQUIRED = "required"
    private val ACCEPTEDVALUES = "accepted_values"

    // var
    private var id: String? = null
    private var createdAt: String? = null
    private var name: String? = null
    private var fieldType: String? = null
    private var visibility: String? = null
    private var required: Boolean? = null
    private var acceptedValues: ArrayList<String>? = null

    init {
        customFieldJSON?.let {
            if(it.has(CONFIG)) {
                val json = it.optJSONObject(CONFIG)
                json?.let {
                    if(it.has(ID))
                        id = it.optString(ID)
                    if(it.has(CREATEDAT))
                        createdAt = it.optString(CREATEDAT)
                    if(it.has(NAME))
                        name = it.optString(NAME)
                    if(it.has(FIELD_TYPE))
                        fieldType = it.optString(FIELD_TYPE)
                    if(it.has(VISIBILITY))
                        visibility = it.optString(VISIBILITY)
                    if(it.has(REQUIRED))
                        required = it.optBoolean(REQUIRED)
                    if(it.has(ACCEPTEDVALUES)) {
                        // acceptedValues is created only when the value is an array. An empty
                        // array gives an empty list because 0..-1 is an empty range, and a
                        // three-item array visits indices 0, 1 and 2.
                        val acceptedValuesJSON: JSONArray? = it.optJSONArray(ACCEPTEDVALUES)
                        acceptedValuesJSON?.let {
                            acceptedValues = arrayListOf()
                            val valuesLength = acceptedValuesJSON.length() - 1
                            for (i in 0..valuesLength) {
                                // The null fallback means entries for which optString returns null
                                // are skipped instead of stored.
                                val value: String? = acceptedValuesJSON.optString(i, null)
                                value?.let { acceptedValues?.add(it) }
                            }
                        }
                    }
                }
            }
        }
    }
}
