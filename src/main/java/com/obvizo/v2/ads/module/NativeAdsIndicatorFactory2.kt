package com.obvizo.v2.ads.module

import com.obvizo.v2.ads.core.widgets.indicators.GBWidgetAdsIndicator
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory2

/**
 * The cells of the native ads placed in the content widgets: the same ad cell for each family.
 */
object NativeAdsIndicatorFactory2 : INativeAdsIndicatorsFactory2 {
    /**
     * A Kotlin object, so Java reaches it through INSTANCE. All four families share
     * GBWidgetAdsIndicator, so one change there covers them all.
     */
    override fun buildWidgetArticleClassic(ad: GBWidgetNativeAd): WidgetBaseIndicator = GBWidgetAdsIndicator(ad)

    override fun buildWidgetVideoClassic(ad: GBWidgetNativeAd): WidgetBaseIndicator = GBWidgetAdsIndicator(ad)

    override fun buildWidgetSoundClassic(ad: GBWidgetNativeAd): WidgetBaseIndicator = GBWidgetAdsIndicator(ad)

    override fun buildWidgetMapClassic(ad: GBWidgetNativeAd): WidgetBaseIndicator = GBWidgetAdsIndicator(ad)
}
