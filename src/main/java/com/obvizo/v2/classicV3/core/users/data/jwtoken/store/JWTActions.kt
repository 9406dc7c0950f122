package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseActionStore

/**
 * Actions of JWTStoreManagement (tokens are kept out of the logs).
 */
object JWTActions {

    /**
     * A null or blank token clears it, both in the state and on disk.
     */
    class SetJWTokenAction(val token: String?) : BaseActionStore(false)

    class SetRefreshTokenAction(val token: String?) : BaseActionStore(false)

    class SetAnonymousTokenAction(val token: String?) : BaseActionStore(false)

    /** Asks the server for an anonymous token; restore = then look for purchases to restore. */
    class GetAnonymousTokenAction(val restore: Boolean) : BaseActionStore()

    /** Forgets the user's tokens (logout). */
    class ClearUserTokensAction : BaseActionStore()
}
