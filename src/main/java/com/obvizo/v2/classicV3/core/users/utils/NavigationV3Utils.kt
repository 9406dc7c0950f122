/*
 * Picks where a subscription entry point leads. If the stored app info has in-app purchases
 * enabled, a subscribed user opens the profile section and anyone else opens the subscription
 * landing page. Otherwise the not-found screen opens.
 */
package com.obvizo.v2.classicV3.core.users.utils

import android.content.Context

import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings

object NavigationV3Utils {

    fun initSubscriptionNavigation(context: Context, finishOnClose: Boolean) {

        // The == true test alone already rejects null, so missing app info also falls to the
        // not-found branch.
        if (ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null
            && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled == true) {

            if (UserV3StoreManagement.getSelectorStore().isUserSubscribed()) {
                GBLinkNavigationController.openSectionNavigation(
                    context,
                    Settings.getProfileSectionId()
                )
            }else{
                // finishOnClose is passed through unchanged to the landing page.
                SubscriptionLandingPageActivity.startActivity(context, finishOnClose)
            }

        }else{
            GBLinksManager.instance().navigateToNotfound(context, "")
        }
    }
}
