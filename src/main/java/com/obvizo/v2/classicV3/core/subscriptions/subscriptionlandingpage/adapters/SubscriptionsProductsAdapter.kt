/*
 * Feeds subscription products into a single-column grid list, wrapping each GBProductDetails in a
 * SubscriptionProductIndicator. The display order comes from
 * Settings.getGbsettingsSubscriptionOrder(). Each product is matched to it through its
 * productSettingsId, read from the ClassicAppInfoStoreManagement state. When no order is set, the
 * incoming order is kept. The finished list goes to addGBListIndicators in a single call.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.indicators.SubscriptionProductIndicator
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings

class SubscriptionsProductsAdapter(c: Context, adapterConfigs: GBBaseAdapterConfigs)
: GBBaseRecyclerAdapter<GBProductDetails>(c, adapterConfigs) {
    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT
    }

    override fun getGBColumnsCount(): Int {
        return 1
    }

    /**
     * Example: with order ["b","a"], product P1 with settings id "a" and product P2 with "b", the
     * list becomes P2, P1. Products whose settings id is not in the order are dropped, and order
     * ids with no matching product add nothing. A repeated order id adds its product twice. A null
     * newItems still calls addGBListIndicators, with an empty list.
     */
    override fun addListData(newItems: List<GBProductDetails>?, animate: Boolean) {
        //building the ordered list according to landingPageOrder
        val newList = mutableListOf<GBRecyclerViewIndicator<*, *, *>>()
        val subscriptionLandingOrdereProductsIds: Array<String?>? = Settings.getGbsettingsSubscriptionOrder()
        newItems?.let { freshProductList ->
            if (subscriptionLandingOrdereProductsIds.isNullOrEmpty()) {
                freshProductList.forEach { product: GBProductDetails ->
                    newList.add(SubscriptionProductIndicator(product, adapterConfigs.layoutManagerOrientation == 0))
                }
            } else {

                for (subscriptionProductsId in subscriptionLandingOrdereProductsIds) {
                    //retrieving product details for this landing page ID
                    for (product: GBProductDetails in freshProductList) {
                        // The !! calls throw if the store's state data or appInfo is null.
                        // Products with no store entry or no productSettingsId are skipped.
                        if (ClassicAppInfoStoreManagement.getStateData()!!.appInfo!!.products[product.productId]?.productSettingsId == null) {
                            continue
                        }
                        val landingPageSubcriptionId = ClassicAppInfoStoreManagement.getStateData()!!.appInfo!!.products[product.productId]?.productSettingsId
                        if (landingPageSubcriptionId == subscriptionProductsId) {
                            newList.add(SubscriptionProductIndicator(product, adapterConfigs.layoutManagerOrientation == 0))
                            // Only the first matching product is taken for each order id.
                            break
                        }
                    }
                }
            }
        }
        addGBListIndicators(newList, animate)
    }
}
