/*
 * Turns one product record into a recycler cell on the subscription landing page. The recycler
 * framework first asks for a new ProductSubscriptionView. It then calls initCell to set that view
 * up with the product id and the horizontal-display flag. On each bind, refreshCell hands the
 * view, the flag and the cell position to a ProductSubscriptionFiller, which writes the product
 * data into the view. Every view type key gets a fresh default BaseUIParameters.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.indicators

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.fillers.ProductSubscriptionFiller
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.ProductSubscriptionView

class SubscriptionProductIndicator(dataObject: GBProductDetails,
                                   private val isHorizontalDisplay: Boolean): GBRecyclerViewIndicator<ProductSubscriptionView, GBProductDetails, BaseUIParameters>(
    dataObject
) {

    override fun getViewCell(context: Context?, parent: ViewGroup?): ProductSubscriptionView {
        // The `!!` throws if the framework passes a null context, so a view is only built with a
        // real context.
        return ProductSubscriptionView(context!!)
    }

    override fun initCell(holder: GBRecyclerViewHolder<ProductSubscriptionView>?, cellData: BaseUIParameters?) {
        holder?.view?.initUI(objectData.productId, isHorizontalDisplay)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<ProductSubscriptionView>?,
                             adapter: GBBaseRecyclerAdapter<*>?,
                             uiParams: BaseUIParameters, pos: Int, lastCellPosition: Int) {
        // Casting a null holder or view to the non-null view type throws, so this bind assumes the
        // holder from getViewCell is present.
        val view = holder?.view as ProductSubscriptionView
        ProductSubscriptionFiller(view, isHorizontalDisplay, pos).fillCellWithInfo(
            objectData as GBProductDetails,
            uiParams
        )
    }

    override fun getUIParameters(viewTypeKey: String?): BaseUIParameters {
        return BaseUIParameters()
    }

}
