/*
 * Parses a location into a type string and a coordinate pair that holds exactly two integers.
 */
package com.obvizo.v2.core.users.data.userv3

import org.json.JSONObject

class GBSocialLocation(json : JSONObject?) {

    // keys
    private val TYPE = "type"
    private val COORDINATES = "coordinates"

    // var
    private var type: String? = null
    private var coordinates: IntArray? = null

    init {
        json?.let {
            if(it.has(TYPE))
                type = it.optString(TYPE)
            if(it.has(COORDINATES)) {
                val coordinatesJSON = it.optJSONArray(COORDINATES)
                coordinatesJSON?.let {
                    // Any other length leaves coordinates null, so [2, 48] gives [2, 48] while [1,
                    // 2, 3] gives nothing. optInt turns an element that cannot be read as an int
                    // into 0.
                    if(it.length() == 2) {
                        coordinates =  IntArray(2)
                        for (i in 0..it.length() - 1) {
                            coordinates!!.set(i, it.optInt(i))
                        }
                    }
                }
            }
        }
    }
}
