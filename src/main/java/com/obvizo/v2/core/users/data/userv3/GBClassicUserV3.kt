/*
 * Turns a user JSON object into nullable Kotlin fields and replaces every parsed field on each
 * refresh. The constructor and any later refreshUserFromJson call take the same path. resetUser
 * clears the fields, jsonObject keeps the raw object, and then each key found in it is copied
 * across. Nested objects are handed to GBMedia, GBSocialUser and GBGroup. getDisplayName and
 * getAccessLevelsJSON only read the parsed fields, so their results follow the most recent
 * refresh.
 */
package com.obvizo.v2.core.users.data.userv3

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBMedia
import org.json.JSONArray
import org.json.JSONObject

class GBClassicUserV3(json: JSONObject? = null) {

    private val TAG = GBClassicUserV3::class.simpleName

    /**
     * Each public field except picture has a private setter, so it changes only through
     * refreshUserFromJson.
     */
    var id: String? = null
        private set
    var email: String? = null
        private set
    var createdAt: String? = null
        private set
    var isActive: Boolean? = null
        private set

    //core attributes
    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    private var custom: String? = null
    var picture: GBMedia? = null

    var socialUser: GBSocialUser? = null
        private set
    /**
     * Holds the object last passed in, including null; resetUser does not clear it because
     * refreshUserFromJson overwrites it right after.
     */
    var jsonObject: JSONObject? = null
        private set
    private var lastLogin: String? = null
    private var groups: ArrayList<GBGroup>? = null
    var accessLevels: ArrayList<String>? = null
        private set
    var accessLevelsRenewDate: String? = null
        private set

    // keys
    private val ID = "id"
    private val EMAIL = "email"
    private val CREATED_AT = "created_at"
    private val IS_ACTIVE = "is_active"
    private val FIRST_NAME = "first_name"
    private val LAST_NAME = "last_name"
    private val CUSTOM = "custom"
    private val PICTURE = "picture"
    private val SOCIAL_USER = "social_user"
    private val LAST_LOGIN = "last_login"
    private val GROUPS = "groups"
    private val ACCESS_LEVELS = "access_levels"
    private val ACCESS_LEVELS_RENEW_DATE = "access_levels_renew_date"

    init {
        refreshUserFromJson(json)
    }

    /**
     * Clearing first means a key missing from the new object leaves its field null instead of
     * keeping the value from an earlier call. Each field is written only when has() finds its key,
     * so an absent key gives null rather than the empty or false default of the opt getters. Null
     * input leaves every field null.
     */
    fun refreshUserFromJson(jsonObject: JSONObject?) {
        this.resetUser()
        this.jsonObject = jsonObject
        this.jsonObject?.let {
            if (it.has(ID))
                id = it.optString(ID)
            if (it.has(EMAIL))
                email = it.optString(EMAIL)
            if (it.has(CREATED_AT))
                createdAt = it.optString(CREATED_AT)
            if (it.has(IS_ACTIVE))
                isActive = it.optBoolean(IS_ACTIVE)
            if (it.has(FIRST_NAME))
                firstName = it.optString(FIRST_NAME)
            if (it.has(LAST_NAME))
                lastName = it.optString(LAST_NAME)
            if (it.has(CUSTOM))
                custom = it.optString(CUSTOM)
            if (it.has(PICTURE))
                // Both nested constructors here receive what optJSONObject returns, which is null
                // when the value is not an object.
                picture = GBMedia(it.optJSONObject(PICTURE))
            if (it.has(SOCIAL_USER))
                socialUser = GBSocialUser(it.optJSONObject(SOCIAL_USER))
            if (it.has(LAST_LOGIN))
                lastLogin = it.optString(LAST_LOGIN)
            if (it.has(GROUPS)){
                // groups stays null unless the value is an array. Each element must be an object,
                // because getJSONObject throws JSONException otherwise, and that exception leaves
                // this method with the later keys unparsed.
                val groupsJSONArray: JSONArray? = it.optJSONArray(GROUPS)
                groupsJSONArray?.let {
                    groups = arrayListOf()
                    val nbGroups = groupsJSONArray.length()
                    for (i in 0 until nbGroups) {
                        groups?.add(GBGroup(groupsJSONArray.getJSONObject(i)))
                    }
                }
            }
            if (it.has(ACCESS_LEVELS)){
                val accessLevelsJSONArray: JSONArray? = it.optJSONArray(ACCESS_LEVELS)
                accessLevelsJSONArray?.let {
                    accessLevels = arrayListOf<String>()
                    val nbAL= accessLevelsJSONArray.length()
                    for (i in 0 until nbAL) {
                        var accessLevel = accessLevelsJSONArray.optString(i)
                        // Empty strings are dropped, so ["admin", "", "editor"] yields [admin,
                        // editor]; an empty array gives an empty list, not null.
                        if(!accessLevel.isEmpty()) {
                            accessLevels?.add(accessLevel)
                        }
                    }
                }
            }
            if (it.has(ACCESS_LEVELS_RENEW_DATE)){
                accessLevelsRenewDate = it.optString(ACCESS_LEVELS_RENEW_DATE)
            }
        }
    }

    /**
     * Joins first and last name with one space, using Utils.isStringNonNull to decide which parts
     * are used. "Ann" and "Lee" give "Ann Lee", only a last name "Lee" gives "Lee", and neither
     * gives "".
     */
    fun getDisplayName() : String {
        var name = ""
        if (Utils.isStringNonNull(firstName)){
            name += "$firstName"
            if (Utils.isStringNonNull(lastName))
                name += " $lastName"

        }else{
            if (Utils.isStringNonNull(lastName))
                name += "$lastName"
        }
        return name
    }

    /**
     * Builds a new JSONArray on each call, in list order. A null or empty accessLevels gives an
     * empty array, and any exception also falls back to an empty array.
     */
    fun getAccessLevelsJSON() : JSONArray {
        return try {
            val accessLevelsJSON = JSONArray()
            if (!accessLevels.isNullOrEmpty())
                for (a in accessLevels!!) {
                    accessLevelsJSON.put(a)
                }
            accessLevelsJSON
        }
        catch (e : Exception){
            JSONArray()
        }
    }

    /**
     * Clears every parsed field except jsonObject, which the caller sets next.
     */
    private fun resetUser() {
        this.id = null
        this.email = null
        this.createdAt = null
        this.isActive = null
        this.firstName = null
        this.lastName = null
        this.custom = null
        this.picture = null
        this.socialUser = null
        this.lastLogin = null
        this.groups = null
        this.accessLevels = null
        this.accessLevelsRenewDate = null
    }

}
