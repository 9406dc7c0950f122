package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseStoreSelector

/**
 * Gives null when the store has no state or when neither token is set.
 */
class JWTStoreSelector(store: JWTStoreManagement) : BaseStoreSelector(store) {

    /** The token a request carries: the user's, else the anonymous one. */
    fun getRequestToken(): String? = JWTStoreManagement.getStateData()?.let { it.jwt ?: it.anonymousJWT }
}
