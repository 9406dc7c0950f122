package com.obvizo.v2.classicV3.core.users.data.store

/**
 * The account requests whose answer is told by Actions.OnAPIResponse.
 */
enum class APIRequestType {
    /**
     * Each value names one account request whose outcome is reported through OnAPIResponse.
     */
    GetUserDetails, UpdatedUserDetails, ChangePassword, StartResetPassword, ResetPassword, DeleteAccount, SignUp
}
