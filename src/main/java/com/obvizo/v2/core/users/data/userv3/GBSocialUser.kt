/*
 * Parses the social part of a user, which GBClassicUserV3 builds from its social_user key, into
 * private fields. Scalar keys are copied when present, and location goes to GBSocialLocation. Each
 * element of custom_fields and social_accounts becomes a GBSocialCustomField or GBSocialAccount,
 * in array order. Null input or absent keys leave the matching field null.
 */
package com.obvizo.v2.core.users.data.userv3

import org.json.JSONObject

class GBSocialUser (json : JSONObject?){

    // keys
    private val ID = "id"
    private val CREATEDAT = "created_at"
    private val LOCATION = "location"
    private val CUSTOM_FIELDS = "custom_fields"
    private val SOCIAL_ACCOUNTS = "social_accounts"
    private val COUNTRY = "country"
    private val REGION = "region"
    private val NEARBY_CITY = "nearby_city"


    // var
    private var id: String? = null
    private var createdAt: String? = null
    private var location: GBSocialLocation? = null
    private var customFields: ArrayList<GBSocialCustomField>? = null
    private var socialAccounts: ArrayList<GBSocialAccount>? = null
    private var country: String? = null
    private var region: String? = null
    private var nearbyCity: String? = null

    init {
        json?.let {
           if(it.has(ID))
                id = it.optString(ID)
            if(it.has(CREATEDAT))
               createdAt = it.optString(CREATEDAT)
            if(it.has(LOCATION)) {
                val locationJSON = it.optJSONObject(LOCATION)
                // The location is built even when the value is not an object; optJSONObject then
                // gives null and GBSocialLocation leaves its fields null.
                location = GBSocialLocation(locationJSON)
            }
            if(it.has(CUSTOM_FIELDS)) {
                val customFieldJSON = it.optJSONArray(CUSTOM_FIELDS)
                customFieldJSON?.let {
                    customFields = arrayListOf()
                    // Each element must be an object, because getJSONObject throws JSONException
                    // otherwise. That exception escapes this constructor and, through
                    // GBClassicUserV3, the whole refresh.
                    for (i in 0..customFieldJSON.length() - 1) {
                        val o = customFieldJSON.getJSONObject(i)
                        customFields?.add(GBSocialCustomField(o))
                    }
                }
            }
            if(it.has(SOCIAL_ACCOUNTS)) {
                val socialAccountJSON = it.optJSONArray(SOCIAL_ACCOUNTS)
                socialAccountJSON?.let {
                    socialAccounts = arrayListOf()
                    // An empty array gives an empty list, since 0..-1 is an empty range.
                    for (i in 0..socialAccountJSON.length() - 1) {
                        val jsonSA = socialAccountJSON.getJSONObject(i)
                        socialAccounts?.add(GBSocialAccount(jsonSA))
                    }
                }
            }
           if(it.has(COUNTRY))
                country = it.optString(COUNTRY)
            if(it.has(REGION))
                region = it.optString(REGION)
            if(it.has(NEARBY_CITY))
                nearbyCity = it.optString(NEARBY_CITY)
        }
    }


}
