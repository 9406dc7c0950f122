/*
 * Puts the promo subscription banner widget into a recycler list. getViewCell creates a
 * WPromoSubscriptionCell. getUIParameters builds its parameters from the section and widget id.
 * initCell then applies those parameters, margins and corners, the optional background image and
 * the button that starts subscription navigation.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.indicator

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.classicV3.core.widgets.promo.views.WPromoSubscriptionCell
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator

class GBWidgetPromoBannerSubscriptionIndicator(widgetItem: GBWidgetItem) : WidgetBaseIndicator(widgetItem) {

    override fun getViewCell(context: Context, parent: ViewGroup): View {
        return WPromoSubscriptionCell(context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<View>, uiParameters: CommonListCellBaseUIParameters) {

        // The cast requires parameters produced by getUIParameters; any other type throws
        // ClassCastException.
        val iparams = uiParameters as WPromoSubscriptionCell.PromoSubscriptionCellUIparams
        val cell = gbRecyclerViewHolder.itemView as WPromoSubscriptionCell

        cell.initUI(iparams)

        super.manageMargins(cell, uiParameters, 0, 1, false);
        super.manageWidgetCorners(cell, uiParameters);

        // Only a valid image makes the background visible; otherwise its visibility is left as the
        // cell set it.
        if(iparams.backgroundImage?.isValid() == true) {
            cell.viewBackgroundImage?.visibility = View.VISIBLE
            cell.viewBackgroundImage?.setGBSettingsImage(iparams.backgroundImage, true)
        }

        //Button system
        if(iparams.actionButtonDisplay) {
            cell.viewButton?.setOnClickListener {
                // Passing true asks the landing page, if opened, to finish on close.
                NavigationV3Utils.initSubscriptionNavigation(cell.context, true)
            }
        }
    }

    override fun getUIParameters(sectionId: String): CommonListCellBaseUIParameters {

        val iparams = WPromoSubscriptionCell.PromoSubscriptionCellUIparams()

        return iparams.generateWidgetParameters(sectionId, widgetItem.widgetId)
    }

    /**
     * Returning false disallows reusing this widget's view.
     */
    override fun isViewAllowedReuse(): Boolean {
        return false
    }
}
