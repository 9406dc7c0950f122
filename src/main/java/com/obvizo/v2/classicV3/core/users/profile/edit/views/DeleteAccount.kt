package com.obvizo.v2.classicV3.core.users.profile.edit.views

import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Before deleting the account: a user with a renewable subscription is first warned (to cancel it in the
 * store), the others are asked to confirm.
 */
internal suspend fun deleteAccountInBackground(container: EditProfileAccountSettingsContainer) {
    // Runs on the caller's context. Only the first renewable subscription is named in the warning.
    val renewable = GBSubscriptionManager.getSubscriptionsFromAPI().firstOrNull { it.isRenewable }
    // The dialogs must be shown on the main thread.
    withContext(Dispatchers.Main) {
        if (renewable != null) container.showDeleteSubscriberAccountWarningDialog(renewable.productSku)
        else container.showDeleteAccountDialog()
    }
}
