package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

/**
 * Tokens of the v3 API: the user's access token (JWT) and refresh token, and the anonymous token of a
 * visitor who bought a subscription without an account.
 */
data class JWTState(val jwt: String? = null, val refreshToken: String? = null, val anonymousJWT: String? = null)
