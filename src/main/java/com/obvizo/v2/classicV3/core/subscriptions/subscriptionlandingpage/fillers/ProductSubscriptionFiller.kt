/*
 * Populates a ProductSubscriptionView cell from a GBProductDetails. Title, description and button
 * text come from Settings strings keyed by the product's productSettingsId, with tokens filled in
 * by SubscriptionTokenUtils. The button starts GBSubscriptionManager's subscription process for
 * the product. Spacing depends on isHorizontalDisplay and position, so the caller must pass values
 * that match where the cell sits in the list. fillCellWithInfo returns mCell, which is null when
 * no cell is held.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.fillers

import android.view.View
import android.widget.RelativeLayout
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.ProductSubscriptionView
import com.obvizo.v2.classicV3.core.subscriptions.utils.SubscriptionTokenUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.CellContentFiller
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings

class ProductSubscriptionFiller(
    cell: ProductSubscriptionView,
    private val isHorizontalDisplay: Boolean = false,
    private val position: Int = 0
): CellContentFiller<ProductSubscriptionView, GBProductDetails, BaseUIParameters>(cell) {

    override fun fillCellWithInfo(
        objectData: GBProductDetails,
        uiParams: BaseUIParameters,
        initUi: Boolean
    ): ProductSubscriptionView? {

        mCell?.let { productSubscriptionCell ->

            //INIT THE CELL UI
            if (initUi) productSubscriptionCell.initUI(productStoreId = objectData.productId, fixWidth = isHorizontalDisplay)

            //Insert data into the cells
            val productSettingsId = ClassicAppInfoStoreManagement.stateData?.appInfo?.products?.get(objectData.productId)?.productSettingsId.let {
                // Falls back to an empty string when the product has no store entry or no
                // productSettingsId, so the Settings lookups below still receive a key.
                if(it == null) ""
                else ClassicAppInfoStoreManagement.stateData?.appInfo?.products?.get(objectData.productId)?.productSettingsId.toString()
            }

            //title presence
            productSubscriptionCell.mTitle.text = SubscriptionTokenUtils.replaceTokenInSubscriptionString(Settings.getGbsettingsSubscriptionsSubscriptionContentTitle(productSettingsId), objectData)

            //adding description only if its text is not empty

            val descriptionRawString = Settings.getGbsettingsSubscriptionsSubscriptionContentDescription(productSettingsId)
            var description: CharSequence = ""

            // Without a trial period, a description containing TRIAL_ABO_TOKEN is dropped and
            // stays empty. With a trial period, the string is always token-replaced.
            if(objectData.trialPeriod.isEmpty()){
                if(!descriptionRawString.contains(SubscriptionTokenUtils.TRIAL_ABO_TOKEN)) {
                    description = SubscriptionTokenUtils.replaceTokenInSubscriptionString(descriptionRawString, objectData)
                }
            } else{
                description = SubscriptionTokenUtils.replaceTokenInSubscriptionString(descriptionRawString, objectData)
            }

            // An empty description, whether configured empty or dropped for a missing trial, is
            // hidden with GONE so it takes no space.
            productSubscriptionCell.mDescription.visibility = if(description.isNotEmpty()) View.VISIBLE else View.GONE
            productSubscriptionCell.mDescription.text = description


            productSubscriptionCell.mButton.apply {

                //formatting the cta depending on the product
                this.text = SubscriptionTokenUtils.replaceTokenInSubscriptionString(Settings.getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(productSettingsId), objectData)

                //Subscribe action
                this.setOnClickListener {
                    // Uses the button's own context and the product's store id, not the settings
                    // id.
                    GBSubscriptionManager.initSubscriptionProcess(context = context, subscriptionId = objectData.productId)
                }

            }

            //adding a little margin between each cell
            if(!isHorizontalDisplay){
                // In a vertical list the first cell gets no spacing. Each later cell gets 5dp of
                // top padding, plus a top margin on mViewContainer when shadows are disabled in
                // Settings.
                if(position > 0) {
                    productSubscriptionCell.setPadding(0, UiUtils.convertDpToPixel(5f), 0, 0) //a little margin above the cell
                    if(!Settings.getGbsettingsSubscriptionShadowEnabled()) (productSubscriptionCell.mViewContainer.layoutParams as RelativeLayout.LayoutParams).topMargin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_small_padding)
                }
            } else{
                val screenMargins = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_page_common_margin)

                // In a horizontal list only the first cell is inset on the left by the screen
                // margin. Later cells clear the container's left padding and keep its other three
                // sides.
                if(position == 0){
                    productSubscriptionCell.setPadding(screenMargins, 0, 0, 0) //screen margin on the left of the first cell
                } else{
                    productSubscriptionCell.mViewContainer.setPadding(0, productSubscriptionCell.mViewContainer.paddingTop, productSubscriptionCell.mViewContainer.paddingRight, productSubscriptionCell.mViewContainer.paddingBottom) //no left padding on the following cells
                }
            }
        }

        return mCell

    }
}
