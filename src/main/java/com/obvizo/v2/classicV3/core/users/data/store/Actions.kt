package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

/**
 * Actions of UserV3StoreManagement.
 */
object Actions {

    /** Logs in (LoginEffect); the password is kept out of the logs. */
    class Login(val login: String, val password: String, private val optionalLogin: Boolean) : BaseActionStore(false) {
        /**
         * The field is private, so callers read the optional flag only through this getter.
         */
        fun isOptionalLogin() = optionalLogin
    }

    /** Puts the user and its access levels in the state (kept on disk). */
    class InitializeUser(val user: GBClassicUserV3) : BaseActionStore()

    /** The login is complete: the user is now logged in. */
    class CompleteLogin : BaseActionStore()

    /** Forgets the user, its subscriptions and tokens. */
    class Logout : BaseActionStore()

    /**
     * Only sets hasSkippedLogin. CompleteLogin resets it to false, and Logout rebuilds the whole
     * state with the flag false.
     */
    class SkipLogin(val hasSkipped: Boolean) : BaseActionStore()

    /** An access level obtained by a purchase. */
    class AddSubscription(val accessLevel: String) : BaseActionStore()

    /** The answer of an account request. */
    class OnAPIResponse(val apiRequestType: APIRequestType, val requestSuccess: Boolean) : BaseActionStore()
}
