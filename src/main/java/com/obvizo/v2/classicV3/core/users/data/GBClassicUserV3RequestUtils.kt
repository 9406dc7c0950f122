/*
 * Builds the account API's endpoint URLs under a base path per webzine, plus the login body.
 */
package com.obvizo.v2.classicV3.core.users.data

import com.obvizo.v2.data.Settings
import org.json.JSONObject

/**
 * Urls and bodies of the v3 account API (https://api.contentplatform.example/front/users/<webzine>/).
 */
object GBClassicUserV3RequestUtils {

    /**
     * Computed on each access, so every URL below follows the current webzine id from Settings.
     */
    private val baseUrl get() = "https://api.contentplatform.example/front/users/${Settings.getWebzineid()}/"
    val loginUrl get() = baseUrl + "login/"
    val signupUrl get() = baseUrl + "signup/"
    val refreshTokenUrl get() = baseUrl + "token/refresh/"
    val anonymousTokenUrl get() = baseUrl + "token/anonymous/"
    val userUrl get() = baseUrl + "me/"
    val changePasswordUrl get() = baseUrl + "me/password/"
    val deleteUrl get() = baseUrl + "me/delete/"
    val forgotPasswordUrl get() = baseUrl + "password/forgot/"
    val resetPasswordUrl get() = baseUrl + "password/reset/"

    /**
     * The login value is always sent under the "email" key, whatever form the user typed.
     */
    fun getLoginJsonParams(login: String, password: String): JSONObject =
        JSONObject().put("email", login).put("password", password)
}
