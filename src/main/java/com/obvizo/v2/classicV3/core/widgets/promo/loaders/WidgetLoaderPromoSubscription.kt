/*
 * Reads the configured item count at init. It then builds one banner item keyed by the widget id,
 * with both margins and all four corners applied, and calls notifyDataRefreshed once the list is
 * ready.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.loaders

import android.content.Context

import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings

/**
 * Loader of the subscription promo banner: one item, drawn by GBWidgetPromoBannerSubscriptionIndicator.
 */
class WidgetLoaderPromoSubscription(context: Context, widgetId: String, listener: WidgetLoaderListener) : WidgetLoader(context, widgetId, listener) {

    override fun selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId)
    }

    override fun buildGBWidgetItems() {
        // Clearing first keeps a rebuild from adding a second banner, so the list ends with
        // exactly one item whatever mNbItems holds.
        mWidgetItems.clear()
        mWidgetItems.add(GBWidgetItem.Builder<GBWidgetItem.Builder<*>>(mWidgetId, ITEM_TYPE)
            .setId(mWidgetId)
            .setSpanWidth(1f)
            .setParentWidgetSectionId(mParentSectionWidgetId)
            .setShoulApplyMarginTop(true)
            .setShoulApplyMarginBottom(true)
            .setShouldApplyTopCorners(true)
            .setShouldApplyBottomCorners(true)
            .setShouldApplyLeftCorners(true)
            .setShouldApplyRightCorners(true)
            .build())
        notifyDataRefreshed()
    }

    override fun applyTopBorderToHeader() = false

    companion object {
        /** Settings widget type of "GBWidgetTypePromosubscription" (WidgetsSettings). */
        const val WIDGET_TYPE = 21
        /**
         * ClassicV3WidgetsModule matches items on this value to choose the banner indicator.
         */
        const val ITEM_TYPE = 210
    }
}
