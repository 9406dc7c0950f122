package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.v2.core.users.data.GBApiUserHelper.UserEventType
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

/**
 * State of UserV3StoreManagement: the v3 user, its login event, whether the login was skipped and the
 * access levels (subscriptions) the user holds.
 */
data class UserInfoState(
    val user: GBClassicUserV3? = null,
    val userEventType: UserEventType? = null,
    val hasSkippedLogin: Boolean = false,
    val subscriptions: ArrayList<String> = arrayListOf()
)
