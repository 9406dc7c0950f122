/*
 * Maps the classic v3 widgets to their code by type. A widget whose settings type equals
 * WidgetLoaderPromoSubscription.WIDGET_TYPE gets that loader, and an item whose type equals its
 * ITEM_TYPE gets the promo banner indicator. Any other widget or item gives null.
 */
package com.obvizo.v2.classicV3.core.widgets

import android.content.Context

import com.obvizo.v2.classicV3.core.widgets.promo.indicator.GBWidgetPromoBannerSubscriptionIndicator
import com.obvizo.v2.classicV3.core.widgets.promo.loaders.WidgetLoaderPromoSubscription
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.modules.IWidgetsFactoryModule

/**
 * The home widgets of the classic v3 module: the subscription promo banner.
 */
class ClassicV3WidgetsModule : IWidgetsFactoryModule {

    override fun createWidgetLoader(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener): WidgetLoader? =
        if (WidgetsSettings.getGbsettingsWidgetsType(widgetId) == WidgetLoaderPromoSubscription.WIDGET_TYPE) WidgetLoaderPromoSubscription(context, widgetId, listener) else null

    /**
     * The loader tags each item it builds with ITEM_TYPE, so this match pairs each banner item
     * with its cell.
     */
    override fun getWidgetIndicator(widgetItem: GBWidgetItem): WidgetBaseIndicator? =
        if (widgetItem.widgetItemType == WidgetLoaderPromoSubscription.ITEM_TYPE) GBWidgetPromoBannerSubscriptionIndicator(widgetItem) else null
}
