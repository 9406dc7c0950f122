/*
 * Reads one group entry of a user into private fields. All of them stay null when the input is
 * null or a key is absent, and nothing in the class reads them back out.
 */
package com.obvizo.v2.core.users.data.userv3

import org.json.JSONObject

class GBGroup (groupJSON: JSONObject?){
    // keys
    private val ID = "id"
    private val NAME = "name"
    private val AUTHORIZATION = "authorization"
    private val ISDEFAULTGROUP = "isDefaultGroup"
    private val NB_USERS = "nb_users"
    // var

    private var id: String? = null
    private var name: String? = null
    private var authorization: HashMap<String, Int>? = null
    private var isDefaultGroup: Boolean? = null
    private var nbUsers: Int? = null

    init {
        groupJSON?.let {
            if(it.has(ID))
                id = it.optString(ID)
            if(it.has(NAME))
                name = it.optString(NAME)
            // Each key of the authorization object becomes a map entry. optInt with fallback -1
            // stores -1 for a value that cannot be read as an int, so {"read": 2, "x": "abc"}
            // gives read=2 and x=-1.
            if(it.has(AUTHORIZATION)) {
                val authorizationJSON = it.optJSONObject(AUTHORIZATION)
                authorizationJSON?.let {
                    authorization = hashMapOf()
                    val keysIterator = authorizationJSON.keys()
                    while (keysIterator.hasNext()) {
                        val key = keysIterator.next()
                        val value = authorizationJSON.optInt(key,-1)
                        authorization?.put(key,value)
                    }
                }
            }
            if(it.has(ISDEFAULTGROUP))
                isDefaultGroup = it.optBoolean(ISDEFAULTGROUP)
            if(it.has(NB_USERS))
                nbUsers = it.optInt(NB_USERS)
        }
    }

}
