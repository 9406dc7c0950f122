package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.users.data.GBApiUserHelper

/**
 * Ends a login once the subscriptions are settled: the user becomes logged in (login screens close).
 */
internal fun completeLoginBlock() {
    // The e-mail is recorded only when a user with an e-mail exists, and before the state becomes
    // LOGGEDIN.
    UserV3StoreManagement.getStateData()?.user?.email?.let { GBApiUserHelper.setLastValidLogin(it) }
    UserV3StoreManagement.dispatchSynchAction(Actions.CompleteLogin())
}
